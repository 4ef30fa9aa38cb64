/*
 * Notice entry made of a time string and a title.
 */
package com.telrobex.vipteam.vip.model;

/**
 * 投顾公告
 */

public class VipNotice {

    public String time;
    public String title;
}
