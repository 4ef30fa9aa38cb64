/*
 * Serializable pairing of one stock with its intraday points; size() reports zero when the list is
 * null.
 */
package com.telrobex.stock.model;

import java.io.Serializable;
import java.util.List;

/**
 * 实时和分时 走势数据
 */
public class StockQuotes implements Serializable {

    public Stock stock;

    public List<Time> timedata;

    public int size() {
        return timedata != null ? timedata.size() : 0;
    }

}
