package com.obrerix.ikvstockchart.entry;

/**
 * 图表上的一个数据点：K 线的一根烛柱，或分时图的一个时刻。
 * <p>
 * The indicator fields (MA, BOLL, MACD, KDJ, RSI) are filled by EntrySet.computeStockIndex over the
 * whole list the entry belongs to.
 */
public class Entry {

    public float open;
    public float high;
    public float low;
    public float close;
    public float volume;
    /**
     * 成交额
     */
    public float value;
    public float cumulativeVolume;
    /**
     * 前收盘价
     */
    public float preClose;
    /**
     * 分时均价
     */
    public float average;

    public String xLabel;
    /**
     * 高亮时 X 轴标记显示的时间
     */
    public String timeHighLight;
    /**
     * 数据源的原始时间
     */
    public String timePrimary;

    public float ma5;
    public float ma10;
    public float ma20;

    // BOLL 中轨、上轨、下轨
    public float mb;
    public float up;
    public float dn;

    public float dif;
    public float dea;
    public float macd;

    public float k;
    public float d;
    public float j;

    public float rsi1;
    public float rsi2;
    public float rsi3;

    /**
     * 分时图的一个时刻。A moment opens at the price it moved from (the previous moment's price, or
     * the previous close for the first) and has no range of its own, so high and low are its close.
     */
    public Entry(float open, float close, float value, float volume, String xLabel) {
        this.open = open;
        this.high = close;
        this.low = close;
        this.close = close;
        this.value = value;
        this.volume = volume;
        this.xLabel = xLabel;
    }

    public Entry(float open, float close, float value, float volume, String xLabel, float cumulativeVolume) {
        this(open, close, value, volume, xLabel);
        this.cumulativeVolume = cumulativeVolume;
    }

    /**
     * K 线的一根烛柱
     */
    public Entry(float open, float high, float low, float close, float volume, float value, String xLabel) {
        this.open = open;
        this.high = high;
        this.low = low;
        this.close = close;
        this.volume = volume;
        this.value = value;
        this.xLabel = xLabel;
    }

    public float getHigh() {
        return high;
    }

    public float getLow() {
        return low;
    }

    public float getClose() {
        return close;
    }

    public float getVolume() {
        return volume;
    }

    public String getXLabel() {
        return xLabel;
    }

    public float getMb() {
        return mb;
    }

    public float getUp() {
        return up;
    }

    public float getDn() {
        return dn;
    }
}
