/*
 * Holds one row of an all-trades history list, with ratios kept as text and a Type code where BUY
 * (1) marks a buy. The display methods pick the ratio to show by trade type and reshape the
 * AddTime string into a shorter date.
 */
package com.telrobex.langya.model.stock;

import java.io.Serializable;
import java.text.SimpleDateFormat;

public class TransferAll implements Serializable {

    public static final int BUY = 1;
    public String Position;
    /** 交易时间 */
    public String AddTime;
    public String ShareRatio;
    public String ProfitRatio;
    /** 委托证券代码*/
    public String StockCode;
    /** 委托证券简称*/
    public String StockName;
    /** 成交数量*/
    public int TransactionAmount;
    /** 成交价格*/
    public float TransactionUnitPrice;

    public int Type;
    public String dateTransfer;
    public String HistoryID;
    public String ListID;


    public String shippingPercent() {
        return Position;
    }

    public boolean isBuy() {
        return Type == BUY;
    }

    /**
     * Buys report Position, and every other type reports ShareRatio, so one column shows either
     * the position share or the share ratio.
     */
    public String changePercent() {
        return isBuy() ? Position : ShareRatio;
    }

    public String dateTransfer() {
        try {
            // Parses AddTime in "yyyy-MM-dd HH:mm" form and prints it as "yyyy/MM/dd", dropping
            // the time. A null or malformed AddTime is caught and gives null.
            return new SimpleDateFormat("yyyy/MM/dd").format(new SimpleDateFormat("yyyy-MM-dd HH:mm").parse(AddTime));
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Does the same conversion as dateTransfer(), with the same null result on bad input.
     */
    public String transferDate() {
        try {
            return new SimpleDateFormat("yyyy/MM/dd").format(new SimpleDateFormat("yyyy-MM-dd HH:mm").parse(AddTime));
        } catch (Exception e) {
            return null;
        }
    }
}
