/*
 * Live-room entry from the live list, mapped by Gson with roomId, imgUrl, ptime, ptimeStamp and
 * roomLink renamed to id, cover, time, timestamp and link.
 */
package com.telrobex.langya.master.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Program implements Serializable {

    @SerializedName(value = "roomId")
    public String id;
    public String title;
    @SerializedName(value = "imgUrl")
    public String cover;
    @SerializedName(value = "ptime")
    public String time;
    public int playNumber;
    public String vid;
    public int needBuy;
    public int type;
    @SerializedName(value = "ptimeStamp")
    public long timestamp;

    public String desc;
    @SerializedName(value = "roomLink")
    public String link;

    /**
     * Only needBuy equal to 1 counts as paid; any other value gives false.
     */
    public boolean isNeedBuy() {
        return needBuy == 1;
    }

    /**
     * Play count as plain decimal text; for example, 1200 becomes "1200" with no grouping.
     */
    public String getPlayNumber() {
        return String.valueOf(playNumber);
    }
}
