/*
 * Serializable index quote wrapping a Stock and its time series; the methods turn the Stock's
 * price strings into numbers or display text.
 */
package com.telrobex.stock.model;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.List;

public class IndexQuotes implements Serializable {

    public boolean isTrading() {
        return this.stock.isTrading();
    }

    /**
     * Returns 0 when the previous close is null or not a number; a null stock also lands in the
     * catch and gives 0.
     */
    public float priceClosePrevious() {
        try {
            return Float.parseFloat(stock.price_close_previous);
        }
        catch (Exception er) {
            return 0f;
        }
    }

    public float priceNewest() {
        try {
            return Float.parseFloat(stock.price);
        }
        catch (Exception er) {
            return 0f;
        }
    }

    /**
     * Shows "--" for a null or empty price; stock must be non-null here.
     */
    public String priceCurrent() {
        return (TextUtils.isEmpty(this.stock.price)) ? "--" : stock.price;
    }

    public Stock stock;
    public List<Time> timedata;
    public int count;

    /**
     * Treats a missing timedata list as size 0.
     */
    public int size() {
        return timedata != null ? timedata.size() : 0;
    }

}
