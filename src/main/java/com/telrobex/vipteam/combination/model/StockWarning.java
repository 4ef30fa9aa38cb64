/*
 * Data holder for one room notice, made up of its text and a time string.
 */
package com.telrobex.vipteam.combination.model;

public class StockWarning {
    /**
     * 提醒内容
     */
    public String content;
    /**
     * 时间
     */
    public String ptime;
}
