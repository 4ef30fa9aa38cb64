package com.telrobex.langya.model;

import java.io.Serializable;

/**
 * Serializable entry with id, nick, avatar and an int is_online, listed in IMInfo.Ticket.
 */
public class ServiceSelect implements Serializable {
    public String id;
    public String nick;
    public String avatar;
    public int is_online;
}
