/*
 * Wraps one message from the server: its id, a read flag and a payload of any type, which Gson
 * maps from "messageId" and "contents".
 */
package com.telrobex.langya.user.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Message<T> implements Serializable {

    @SerializedName("messageId")
    public String id;

    public int isRead;

    @SerializedName("contents")
    public T data;

    /**
     * Only the value 1 counts as read; 0 or any other number reads as unread.
     */
    public boolean isRead() {
        return isRead == 1;
    }

    public T getData() {
        return data;
    }
}
