/*
 * Holds one interaction feed item: its type and ids, the content shown and a time string. Content
 * can nest the message it answers through toChat.
 */
package com.telrobex.langya.model.v2;

import java.io.Serializable;
import java.util.List;

public class Interaction implements Serializable {

    public int type;
    public int oid;
    public int feedId;

    public Content show;
    public String zmtime;

    public static class Content implements Serializable {

        public int chatId;
        public User user;
        public String content;
        public String ctime;
        public List<String> shares;
        public Content toChat;
    }
}
