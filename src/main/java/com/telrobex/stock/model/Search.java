/*
 * Serializable search entry with code, name, request URL, optional flag, timestamp and ngwId.
 */
package com.telrobex.stock.model;

import java.io.Serializable;

public class Search implements Serializable{

    /**                         股票代码 */
    public String stock_code;

    /**                         股票名 */
    public String stock_name;

    /**                         请求接口 */
    public String url;

    /**                         是否为自选 */
    public boolean optional;

    /**                         时间戳 */
    public long addTime;

    public String ngwId;

    /**
     * Joins name then code with one space, so "Alpha" and "123" give "Alpha 123"; a null part
     * prints as "null".
     */
    public String get() {
        return String.format("%s %s", stock_name, stock_code);
    }

}
