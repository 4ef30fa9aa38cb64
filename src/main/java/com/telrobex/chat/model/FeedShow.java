package com.telrobex.chat.model;

import java.io.Serializable;

/**
 * What a feed shows: the message, its author, the message it answers (chatTo) and a link; for a
 * strategy feed also where its position was closed.
 */
public class FeedShow implements Serializable {
    public int chatId;
    public String chatContent;
    public String showTime;
    public String link;
    public User user;
    public FeedShow chatTo;
    public String closePosition;

    public int getChatId() {
        return chatId;
    }

    public String getChatContent() {
        return chatContent;
    }

    public String getShowTime() {
        return showTime;
    }

    public User getUser() {
        return user;
    }

    public FeedShow getChatTo() {
        return chatTo;
    }
}
