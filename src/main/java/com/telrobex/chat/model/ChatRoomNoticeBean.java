package com.telrobex.chat.model;

/**
 * One notice of a room: its publish time and text.
 */
public class ChatRoomNoticeBean {
    public String ptime;
    public String content;
}
