/*
 * Replay entry with time, title and url. isPdf marks an entry that is a document.
 */
package com.telrobex.vipteam.vip.model;

/**
 * 直播回放
 */

public class VipRecord {

    public String time;
    public String title;
    public String url;
    //是否是文档
    public boolean isPdf;
}
