/*
 * Serializable fund-flow record that holds inflow and outflow amounts as doubles for each investor
 * size tier, plus a list of percentage strings.
 */
package com.telrobex.stock.model;

import java.io.Serializable;
import java.util.List;

/**
 * 资金流向
 */
public class SelroBexFundFlow implements Serializable {

    /**
     * 主力净流入
     */
    public double main_in;

    /**
     * 主力净流出
     */
    public double main_out;

    /**
     * 散户净流入
     */
    public double little_in;

    /**
     * 散户净流出
     */
    public double little_out;

    /**
     * 大户净流入
     */
    public double large_in;

    /**
     * 大户净流出
     */
    public double large_out;

    /**
     * 中户净流入
     */
    public double medium_in;

    /**
     * 中户净流出
     */
    public double medium_out;

    /**
     * 特大户净流入
     */
    public double sp_in;

    /**
     * 特大户净流出
     */
    public double sp_out;

    /**
     * 散户数字百分比：
     * [1.05, 2.06,3.07]
     * 内容为字串，比如为字串以"%"结尾
     */
    public List<String> percent;

    /**
     * Stored as a plain string; nothing in this class derives it from main_in or main_out.
     */
    public String main_sub;
}
