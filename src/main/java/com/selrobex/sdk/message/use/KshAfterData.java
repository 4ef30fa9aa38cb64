/*
 * Holds one after-hours snapshot of a security as plain mutable fields with paired getters and
 * setters. Nothing is validated or derived, so each getter returns exactly what its setter last
 * stored, or the field default (0, 0.0 or null) if it was never set. Realtime carries one of these
 * in its kshAfterData field.
 */
package com.selrobex.sdk.message.use;

/**
 * After-hours fixed-price trading of a STAR-market stock.
 */
public class KshAfterData {

    private long ATPMoney;
    private long ATPTotal;
    private double closePrice;
    /**
     * Null until setCodeInfo is called, so callers that read the code must handle that case.
     */
    private com.selrobex.sdk.message.entity.CodeInfo codeInfo;
    private int currentMin;
    /**
     * Held as an int rather than a boolean, so any value a decoder sets passes through unchanged.
     */
    private int isATP;
    private int second;
    private long money;
    private long total;
    /**
     * The setter keeps the caller's array and the getter hands back that same array, so a later
     * write to it through either side is seen by both.
     */
    private byte[] stockAfterRealTimeExtOther;

    public long getATPMoney() {
        return ATPMoney;
    }

    public void setATPMoney(long ATPMoney) {
        this.ATPMoney = ATPMoney;
    }

    public long getATPTotal() {
        return ATPTotal;
    }

    public void setATPTotal(long ATPTotal) {
        this.ATPTotal = ATPTotal;
    }

    public double getClosePrice() {
        return closePrice;
    }

    public void setClosePrice(double closePrice) {
        this.closePrice = closePrice;
    }

    public com.selrobex.sdk.message.entity.CodeInfo getCodeInfo() {
        return codeInfo;
    }

    public void setCodeInfo(com.selrobex.sdk.message.entity.CodeInfo codeInfo) {
        this.codeInfo = codeInfo;
    }

    public int getCurrentMin() {
        return currentMin;
    }

    public void setCurrentMin(int currentMin) {
        this.currentMin = currentMin;
    }

    public int getIsATP() {
        return isATP;
    }

    public void setIsATP(int isATP) {
        this.isATP = isATP;
    }

    public int getSecond() {
        return second;
    }

    public void setSecond(int second) {
        this.second = second;
    }

    public long getMoney() {
        return money;
    }

    public void setMoney(long money) {
        this.money = money;
    }

    public long getTotal() {
        return total;
    }

    public void setTotal(long total) {
        this.total = total;
    }

    public byte[] getStockAfterRealTimeExtOther() {
        return stockAfterRealTimeExtOther;
    }

    public void setStockAfterRealTimeExtOther(byte[] stockAfterRealTimeExtOther) {
        this.stockAfterRealTimeExtOther = stockAfterRealTimeExtOther;
    }

}
