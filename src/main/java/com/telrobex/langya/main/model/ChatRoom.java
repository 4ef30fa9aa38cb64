/*
 * Serializable chat room model. Gson maps the server's roomId, roomName, roomLink and chatList
 * keys onto shorter field names, and each conversation wraps a user and the message text.
 */
package com.telrobex.langya.main.model;

import com.google.gson.annotations.SerializedName;
import com.telrobex.langya.user.model.User;

import java.io.Serializable;
import java.util.List;

public class ChatRoom implements Serializable {

    @SerializedName("roomId")
    public int id;

    @SerializedName("roomName")
    public String name;

    @SerializedName("roomLink")
    public String link;

    @SerializedName("chatList")
    public List<Conversation> selects;

    public static class Conversation implements Serializable {

        public Showing show;

        /**
         * Returns an empty string rather than null when show or its user is missing.
         */
        public String getName() {
            if (show != null && show.user != null) {
                return show.user.nickname;
            }
            return "";
        }

        public String getContent() {
            // content itself may still be null even when show exists.
            if (show != null) {
                return show.content;
            }
            return "";
        }

    }

    public static class Showing implements Serializable {

        public User user;

        @SerializedName("chatContent")
        public String content;

    }
}
