package com.telrobex.vipteam.vip.model;

/**
 * A group of a VIP room, returned by VipApi.getGroups; the first one is selected by default.
 */
public class Group {

    public String id;
    public String name;
}
