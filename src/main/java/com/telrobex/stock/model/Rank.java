/*
 * Serializable ranking row read by Gson, with every figure kept as a string: change rate,
 * amplitude, change amount, turnover, five-day rate, name, code, inner code and price.
 */
package com.telrobex.stock.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Rank implements Serializable{

    @SerializedName("updownrate")
    public String percent_vary;
    @SerializedName("percent_amplitude")          // 振幅
    public String percent_shock;
    @SerializedName("updown")                     // 涨跌额
    public String vary;
    @SerializedName("turnoverrate")               // 换手率
    public String percent_change;
    /**
     * percent_vary_5 takes the "fiveraiserate" key.
     */
    @SerializedName("fiveraiserate")
    public String percent_vary_5;
    @SerializedName("stockname")
    public String name;
    @SerializedName("stockcode")
    public String code;
    @SerializedName("innercode")
    public String ngwId;
    @SerializedName("nowv")
    public String price;
}
