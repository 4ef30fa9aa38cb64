/*
 * Serializable quote holding every value as a string, with methods that test status flags or parse
 * numbers, giving NaN instead of throwing on bad input.
 */
package com.telrobex.stock.model;

import android.text.TextUtils;

import java.io.Serializable;

public class Quote implements Serializable {

    public String symbol;
    public String ngwId;                        // 证券ID内码
    public String code;                         // 证券代码
    public String name;                         // 证券名称
    public String price_current;                // 最新价
    public String status;                       // 状态
    public String state;                        // 是否停牌
    public String price_open;                   // 今日开盘价
    public String price_close;                  // 今日收盘价
    public String price_vary;                   // 涨跌
    public String percent_vary;                 // 涨跌%
    public String time;                         // 最新成交时间

    /**
     * True only when status is exactly "1"; null or any other value gives false.
     */
    public boolean isClosed() {
        return TextUtils.equals(this.status, "1");
    }

    /** 是否停牌 */
    public boolean isSuspend() {
        // Same test as isClosed, but on the state field.
        return TextUtils.equals(this.state, "1");
    }

    /** 最新报价 */
    public float priceCurrent() {
        // Null or non-numeric text gives NaN, so callers must use Float.isNaN, since any
        // comparison with NaN is false.
        try {
            return Float.parseFloat(price_current);
        }
        catch (Exception er) {
            return Float.NaN;
        }
    }

    /** 涨跌幅 */
    public float varyPercent() {
        try {
            // Same parsing rule as priceCurrent: NaN for null or non-numeric text.
            return Float.parseFloat(percent_vary);
        }
        catch (Exception err) {
            return Float.NaN;
        }
    }

}
