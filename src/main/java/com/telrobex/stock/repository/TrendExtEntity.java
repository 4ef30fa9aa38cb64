/*
 * Mutable holder for one stock's day summary (previous close, latest, high, low, total amount,
 * change texts) and its list of minute points; each field is written by a setter, and only the
 * previous close has a getter.
 */
package com.telrobex.stock.repository;

import com.selrobex.sdk.message.use.TrendDataModel;

import java.util.List;

/**
 * A day's time-share: the minutes, with the quote they end at (prices in yuan).
 */
public class TrendExtEntity {

    private String stockCode;
    /**
     * Kept as a float while newPrice is a double, so comparing the two promotes this value to
     * double.
     */
    private float preClosePrice;
    private double newPrice;
    private float maxPrice;
    private float minPrice;
    private float totalAmount;
    /**
     * The change and its percent are held as text, so any formatting is done by whoever sets them.
     */
    private String priceChange;
    private String priceChangePercent;
    private List<TrendDataModel> trendDataModelList;

    public void setStockCode(String stockCode) {
        this.stockCode = stockCode;
    }

    public float getPreClosePrice() {
        return preClosePrice;
    }

    public void setPreClosePrice(float preClosePrice) {
        this.preClosePrice = preClosePrice;
    }

    public void setNewPrice(double newPrice) {
        this.newPrice = newPrice;
    }

    public void setMaxPrice(float maxPrice) {
        this.maxPrice = maxPrice;
    }

    public void setMinPrice(float minPrice) {
        this.minPrice = minPrice;
    }

    public void setTotalAmount(float totalAmount) {
        this.totalAmount = totalAmount;
    }

    public void setPriceChange(String priceChange) {
        this.priceChange = priceChange;
    }

    public void setPriceChangePercent(String priceChangePercent) {
        this.priceChangePercent = priceChangePercent;
    }

    public void setTrendDataModelList(List<TrendDataModel> trendDataModelList) {
        // Stores the caller's list itself, so later changes to that list show here.
        this.trendDataModelList = trendDataModelList;
    }
}
