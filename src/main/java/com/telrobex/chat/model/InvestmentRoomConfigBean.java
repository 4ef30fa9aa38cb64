package com.telrobex.chat.model;

/**
 * One tab of a room: configType "chat", "selected" or a notice tab, and its title.
 */
public class InvestmentRoomConfigBean {
    public String configType;
    public String name;
}
