/*
 * A stock quote received entirely as strings. Helpers test the status and state flags and parse
 * the price and change fields to floats, returning NaN on failure. vary() appends a percent sign
 * to the raw change string.
 */
package com.telrobex.langya.model.stock;

import android.text.TextUtils;

import java.io.Serializable;

public class Quote implements Serializable {
    public String code;
    public String ngwId;
    public String name;
    public String price_close;
    public String price_open;
    public String price_vary;
    public String percent_vary;
    public String price_current;
    public String symbol;
    public String state;
    public String time;
    public String status;


    public boolean isClosed() {
        // TextUtils.equals handles null without throwing, so a missing status reads as not halted.
        return TextUtils.equals(status, "1");// 停牌 0:正常 1:停牌(|s_)
    }

    public boolean isSuspend() {
        return TextUtils.equals(state, "1");// 停板 0：无 1：涨停 2：跌停板 (|s_)
    }

    public float priceCurrent() {
        try {
            // Float.parseFloat throws for both null and malformed text; catching Exception maps
            // both cases to NaN.
            return Float.parseFloat(price_current);
        } catch (Exception e) {
            return Float.NaN;
        }
    }

    /**
     * 涨跌幅
     */
    public float varyPercent() {
        try {
            return Float.parseFloat(percent_vary);
        } catch (Exception e) {
            return Float.NaN;
        }
    }

    public String vary() {
        // Uses the raw string unchanged, so a null percent_vary produces "null%".
        return String.format("%s%s", percent_vary, "%");
    }

}
