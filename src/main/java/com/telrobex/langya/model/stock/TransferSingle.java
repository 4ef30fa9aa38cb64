/*
 * Holds one trade in a single stock's history, with a numeric Position and a Type code where BUY
 * (1) marks a buy.
 */
package com.telrobex.langya.model.stock;

import java.io.Serializable;

public class TransferSingle implements Serializable {

    public static final int BUY = 1;
    /** 交易日期 */
    public String AddTime;
    public float Position;
    public String ProfitRatio;
    public String ShareRatio;
    /** 成交量 */
    public int TransactionAmount;
    /** 成交价 */
    public float TransactionUnitPrice;

    public int Type;


    public String shippingPercent() {
        // Buys show Position with two decimals and a percent sign, e.g. 12.5 gives "12.50%"; other
        // types show "--".
        return isBuy() ? String.format("%.2f%s", Position, "%") : "--";
    }

    public String sharePercent() {
        // The reverse of shippingPercent: only non-buys show ShareRatio, and buys show "--".
        return !isBuy() ? ShareRatio : "--";
    }

    public boolean isBuy() {
        return Type == BUY;
    }
}
