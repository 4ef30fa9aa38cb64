/*
 * Bundles three optional parts of a gift result: an alert with content and a status, a gift
 * message, and a message with a title, text, link fields and a creation time.
 */
package com.telrobex.langya.model.v2;

import java.io.Serializable;

public class Gift implements Serializable {
    public Alert alertInfo;
    public Info giftInfo;

    public Msg msgInfo;

    public static class Msg implements Serializable {

        public String msgcontent;
        public String msgUrl;
        public String msgTitle;
        public String deelink;
        public String created_at;
    }

    public static class Alert implements Serializable {
        public String content;
        public int status;
    }

    public static class Info implements Serializable {
        public String giftMsg;
    }
}
