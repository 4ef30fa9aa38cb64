package com.telrobex.stock.model;

import java.io.Serializable;

/**
 * Values, amounts and eps are numbers, while the ratio fields are strings that may hold text that
 * cannot be parsed.
 */
public class SelroBexStockReal implements Serializable {

    /**
     * 手数 均价计算用
     */
    public double zgb;
    /**
     * 流通市值 计算用
     */
    public double circulation_value;
    /**
     *  总市值 计算用
     */
    public double market_value;
    /**
     * 流通股本
     */
    public double circulation_amount;
    /**
     * 市净率
     */
    public String sjl;
    /**
     * 市盈率 动
     */
    public String syl;
    /**
     * 换手率
     */
    public String hsl;
    /**
     * 量比
     */
    public String lb;

    public float eps;


}
