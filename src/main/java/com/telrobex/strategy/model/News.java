/*
 * Gson maps one flash news entry into this model, with "ptime" and "ptimeStamp" renamed. The
 * timestamp comes in seconds, and getTimestamp() multiplies it by 1000, so 2 becomes 2000 ms.
 */
package com.telrobex.strategy.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class News implements Serializable {

    @SerializedName("ptime")
    public String time;
    @SerializedName("ptimeStamp")
    public long timestamp;
    public String month;
    public String day;
    public String content;
    public String date;
    public int viewType;

    public long getTimestamp() {
        return timestamp * 1000;
    }

}
