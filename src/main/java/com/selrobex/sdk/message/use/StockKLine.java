/*
 * Carries one bar of a price series as a plain mutable bean. Each getter returns what its setter
 * stored, or 0 when unset, except orginDate, which starts null.
 */
package com.selrobex.sdk.message.use;

/**
 * One K-line bar; prices in yuan, date yyyyMMdd, time HHmm for minute bars.
 */
public class StockKLine {

    private double openPrice;
    private double closePrice;
    private double highPrice;
    private double lowPrice;
    private long money;
    private long volume;
    /**
     * The atp pair is kept apart from money and volume; nothing here adds one into the other.
     */
    private long atpMoney;
    private long atpVolume;
    /**
     * Packed digits held as ints, so in the time layout 1430 stands for 14:30; a bar whose time is
     * never set keeps 0.
     */
    private int date;
    private int time;
    /**
     * A boxed Long, so it can be null; assigning getOrginDate() to a primitive long unboxes it and
     * throws NullPointerException when it was never set.
     */
    private Long orginDate;

    public double getOpenPrice() {
        return openPrice;
    }

    public void setOpenPrice(double openPrice) {
        this.openPrice = openPrice;
    }

    public double getClosePrice() {
        return closePrice;
    }

    public void setClosePrice(double closePrice) {
        this.closePrice = closePrice;
    }

    public double getHighPrice() {
        return highPrice;
    }

    public void setHighPrice(double highPrice) {
        this.highPrice = highPrice;
    }

    public double getLowPrice() {
        return lowPrice;
    }

    public void setLowPrice(double lowPrice) {
        this.lowPrice = lowPrice;
    }

    public long getMoney() {
        return money;
    }

    public void setMoney(long money) {
        this.money = money;
    }

    public long getVolume() {
        return volume;
    }

    public void setVolume(long volume) {
        this.volume = volume;
    }

    public long getAtpMoney() {
        return atpMoney;
    }

    public void setAtpMoney(long atpMoney) {
        this.atpMoney = atpMoney;
    }

    public long getAtpVolume() {
        return atpVolume;
    }

    public void setAtpVolume(long atpVolume) {
        this.atpVolume = atpVolume;
    }

    public int getDate() {
        return date;
    }

    public void setDate(int date) {
        this.date = date;
    }

    public int getTime() {
        return time;
    }

    public void setTime(int time) {
        this.time = time;
    }

    public Long getOrginDate() {
        return orginDate;
    }

    public void setOrginDate(Long orginDate) {
        this.orginDate = orginDate;
    }

}
