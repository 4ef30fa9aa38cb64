/*
 * One minute of an intraday trend as a plain bean. price and avgPrice are floats, tradeAmount is a
 * long, and time is a Date that stays null until set and is stored and returned as the same
 * object.
 */
package com.selrobex.sdk.message.use;

/**
 * One time-share minute: price, average price and volume in lots.
 */
public class TrendDataModel {

    private float price;
    private float avgPrice;
    private long tradeAmount;
    private java.util.Date time;

    public float getPrice() {
        return price;
    }

    public void setPrice(float price) {
        this.price = price;
    }

    public float getAvgPrice() {
        return avgPrice;
    }

    public void setAvgPrice(float avgPrice) {
        this.avgPrice = avgPrice;
    }

    public long getTradeAmount() {
        return tradeAmount;
    }

    public void setTradeAmount(long tradeAmount) {
        this.tradeAmount = tradeAmount;
    }

    public java.util.Date getTime() {
        return time;
    }

    public void setTime(java.util.Date time) {
        this.time = time;
    }

}
