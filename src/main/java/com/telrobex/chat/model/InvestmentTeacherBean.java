package com.telrobex.chat.model;

/**
 * A teacher of a room, shown in the room's header.
 */
public class InvestmentTeacherBean {
    public String userId;
    public String nickname;
    public String avatar;
    public String certificateNo;
}
