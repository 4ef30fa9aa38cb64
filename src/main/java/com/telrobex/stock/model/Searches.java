/*
 * Serializable page of search results with total count, page numbers and page size.
 */
package com.telrobex.stock.model;

import java.io.Serializable;
import java.util.List;

public class Searches implements Serializable{

    public int allCount;
    public int page;
    public int pageCount;
    public int pageSize;
    public List<Stock> stockList;

    /**
     * Returns the list field itself, which may be null.
     */
    public List<Stock> getStocks() {
        return stockList;
    }

}
