/*
 * Serializable page of ranked stocks; isAll is true once the loaded count reaches or passes the
 * total count.
 */
package com.telrobex.stock.model;

import java.io.Serializable;
import java.util.List;

/**
 * 排名数据，行情
 */
public class StockRanks implements Serializable {

    public int count;
    public int countLoad;
    public int totalpage;
    public List<Stock> list;

    public boolean isAll() {
        return countLoad >= count;
    }
}
