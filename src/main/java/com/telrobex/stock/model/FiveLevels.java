/*
 * Serializable order-book snapshot: five ask and five bid levels, each with a price and a volume
 * held as strings, plus recent trades.
 */
package com.telrobex.stock.model;

import java.io.Serializable;
import java.util.List;

public class FiveLevels implements Serializable {

    /**
     * Ask prices for levels 1 to 5; the matching volumes are ask1v to ask5v.
     */
    public String ask1p;
    public String ask2p;
    public String ask3p;
    public String ask4p;
    public String ask5p;

    public String bid1p;
    public String bid2p;
    public String bid3p;
    public String bid4p;
    public String bid5p;

    public String ask1v;
    public String ask2v;
    public String ask3v;
    public String ask4v;
    public String ask5v;

    public String bid1v;
    public String bid2v;
    public String bid3v;
    public String bid4v;
    public String bid5v;

    /** 实时成交 */
    public List<Transaction> transaction;

    /**
     * One trade, with every value kept as the raw string received.
     */
    public static class Transaction implements Serializable {

        public String time;                     // 时间
        public String bs;                       // 买卖
        public String price;                    // 成交价
        public String vol;                      // 成交量

    }

}
