/*
 * Display item for advisor interaction: an image, a name and the contact text.
 */
package com.telrobex.vipteam.vip.model;

/**
 * 投顾互动
 */
public class VipInteractive {
    public String imgUrl;
    public String name;
    public String content; //联系方式
}
