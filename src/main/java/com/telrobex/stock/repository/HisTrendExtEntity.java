package com.telrobex.stock.repository;

/**
 * A past day's time-share; historyTime is the day asked for (yyyyMMdd).
 */
public class HisTrendExtEntity extends TrendExtEntity {

    private int historyTime;

    public void setHistoryTime(int historyTime) {
        this.historyTime = historyTime;
    }
}
