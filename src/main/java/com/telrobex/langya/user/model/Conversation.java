/*
 * Holds one entry of the conversation list as parsed by Gson, with the system user and last
 * message nested. Getters flatten these nested objects for the row binder and return null, or 0
 * for the id, when the nested object is absent.
 */
package com.telrobex.langya.user.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Conversation implements Serializable {

    /**
     * Gson fills this field from the JSON key "classid". isNotification treats the value 1 as a
     * notification conversation.
     */
    @SerializedName("classid")
    public int type;

    public LastMessage lastMsg;

    public User systemUser;

    public int unreadNum;

    public boolean isNotification() {
        return type == 1;
    }

    public String getName() {
        return systemUser == null ? null : systemUser.nickname;
    }

    public String getAvatar() {
        return systemUser == null ? null : systemUser.avatar;
    }

    public int getUser() {
        return systemUser == null ? 0 : systemUser.id;
    }

    public String getContent() {
        return lastMsg == null ? null : lastMsg.content;
    }

    public String getTime() {
        return lastMsg == null ? null : lastMsg.time;
    }

    /**
     * Formats the unread badge: 0 or a negative count gives null, 42 gives "42", and 150 gives
     * "99+".
     */
    public String getNum() {
        if (unreadNum <= 0) return null;
        if (unreadNum <= 99) return String.valueOf(unreadNum);
        return "99+";
    }

    public static class LastMessage implements Serializable {

        @SerializedName("memo")
        public String content;

        @SerializedName("createdAt")
        public String time;
    }
}
