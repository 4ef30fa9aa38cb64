/*
 * Gson-mapped stock row inside a topic: annotated fields bind to the named JSON keys, unannotated
 * ones bind by field name, and ngwId is also written by TopicRepository after a quote lookup.
 */
package com.telrobex.stock.topic.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Stock implements Serializable {

    @SerializedName("tickerSymbol")
    public String code;
    @SerializedName("secShortName")
    public String name;
    @SerializedName("marketValue")
    public String market;
    public String suspension;
    @SerializedName("curPrice")
    public float price;
    @SerializedName("changePct")
    public float change;

    public int colorName;
    public int colorBackground;

    @SerializedName("themeId")
    public String id;
    public String ngwId;
}
