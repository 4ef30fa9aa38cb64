/*
 * Pairs one security with its tick list. stock is created eagerly, while stockTickInfoList stays
 * null until set and is stored and returned as the same list reference.
 */
package com.selrobex.sdk.message.use;

import com.selrobex.sdk.message.listener.CommonTick;

/**
 * The ticks of one security.
 */
public class StockTickDetail {

    private Stock stock = new Stock();
    private java.util.List<CommonTick> stockTickInfoList;

    public Stock getStock() {
        return stock;
    }

    public void setStock(Stock stock) {
        this.stock = stock;
    }

    public java.util.List<CommonTick> getStockTickInfoList() {
        return stockTickInfoList;
    }

    public void setStockTickInfoList(java.util.List<CommonTick> stockTickInfoList) {
        this.stockTickInfoList = stockTickInfoList;
    }

}
