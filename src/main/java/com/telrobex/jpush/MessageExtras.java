package com.telrobex.jpush;

/**
 * The extras of a JPush notification (its notificationExtras JSON): the link the tap opens and
 * the title and text of the in-app notice.
 */
public class MessageExtras {

    private String link;
    private String title;
    private String content;

    public String getLink() {
        return link;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }
}
