/*
 * A closed-out stock position with its buy and sell totals, unit prices, income and first and last
 * trade times. The time strings are parsed with the pattern "yyyy-MM-dd HH:mm:ss" to give a
 * holding period in days and "MM/dd" labels for the open and clear dates. Parse failures are
 * caught, so these helpers return 0 or null instead of throwing.
 */
package com.telrobex.langya.model.stock;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Date;

public class HoldingHistory implements Serializable {
    public String ClearHistoryID;
    public String ListID;
    public String AccountID;
    public String InnerCode;
    public String StockCode;
    public String StockName;
    public String Market;
    public String IsSHGT;
    public String FirstTradingTime;
    public String LastTradingTime;
    public String BuyAmountOfSettlement;
    public String SellAmountOfSettlement;
    public String TotalPrice;
    public String Yield;
    public String Flag;
    /**
     * 收益 = 卖出单价 × 卖出数量 − Σ持仓成本 × 卖出数量
     */
    public float Income;
    /**
     * 买入单价 = 买入（总金额）/买入（总量）累计买入的单价
     */
    public float BuyUnitPrice;
    /**
     * 卖出单价= 卖出（总金额）/卖出（总量） 累计卖出单价
     */
    public float SellUnitPrice;
    /**
     * 买入总量
     */
    public int BuyTransactionAmount;
    /**
     * 卖出总量
     */
    public int SellTransactionAmount;
    /**
     * 剩余仓位
     */
    public int ActionAmount;


    /**
     * Whole days between the two trade times, found by dividing the millisecond gap by 86,400,000.
     * Integer division truncates, so a 36-hour gap gives 1. A null or unparseable time gives 0.
     */
    public long dayHold() {
        try {
            // A new formatter is made on each call, so no formatter state is shared between calls;
            // SimpleDateFormat instances are not thread-safe.
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            Date begin = simpleDateFormat.parse(LastTradingTime);
            Date end = simpleDateFormat.parse(FirstTradingTime);
            long diff = begin.getTime() - end.getTime();
            long days = diff / (1000 * 60 * 60 * 24);
            return days;
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * 清仓日
     *
     * @return
     */
    public String dateClear() {
        try {
            // Parses LastTradingTime with the full pattern and reprints it as month/day. Null is
            // returned when the string is null or does not match.
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("MM/dd");
            SimpleDateFormat formatLocale = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            Date end = formatLocale.parse(LastTradingTime);
            return simpleDateFormat.format(end);
        } catch (Exception e) {
            return null;
        }

    }

    /**
     * 开仓日
     */
    public String dateCreate() {
        // Same conversion as dateClear, but applied to FirstTradingTime.
        try {
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("MM/dd");
            SimpleDateFormat formatLocale = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            Date end = formatLocale.parse(FirstTradingTime);
            return simpleDateFormat.format(end);
        } catch (Exception e) {
            return null;
        }
    }

}
