/*
 * Serializable intraday point that Gson maps from the times, curp, curvalue and curvol keys. The
 * average and both cumulative totals have no @SerializedName, so Gson matches them by their own
 * field names.
 */
package com.telrobex.stock.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 分时模型
 */
public class Time implements Serializable {

    /**
     * 五分钟时间
     */
    @SerializedName("times")
    public String date;
    /**
     * 当前价格
     */
    @SerializedName("curp")
    public float price;
    /**
     * 当前成交额
     */
    @SerializedName("curvalue")
    public float value;
    /**
     * 当前成交量
     */
    @SerializedName("curvol")
    public float volume;
    /**
     * 均价
     */
    public float average;
    /**
     * 累计成交量
     */
    public float cumulativeVolume;
    /**
     * Has no documentation of its own and, like cumulativeVolume, is read from a key of the same
     * name.
     */
    public float cumulativeValue;

    /**
     * Lists every field for logging, with the date in quotes.
     */
    @Override
    public String toString() {
        return "Time{" +
                "date='" + date + '\'' +
                ", price=" + price +
                ", value=" + value +
                ", volume=" + volume +
                ", average=" + average +
                ", cumulativeVolume=" + cumulativeVolume +
                ", cumulativeValue=" + cumulativeValue +
                '}';
    }
}
