/*
 * Holds the detail of one stock in a strategy. The JSON key "abstract" is mapped to abstractX
 * because abstract is a Java keyword. The time fields hold seconds, and each getter returns
 * milliseconds by multiplying by 1000.
 */
package com.telrobex.strategy.model;

import com.google.gson.annotations.SerializedName;
import com.telrobex.stock.model.Stock;

import java.io.Serializable;

public class StrategyStock implements Serializable {

    @SerializedName("abstract")
    public String abstractX;
    public long deletedAt;
    public long preJoinTime;
    public String growToast;
    public String dropDownPrice;
    public String target;
    public String upPrice;
    public float maxPrice;
    public String dropUpPrice;
    public Stock stock;
    public float maxPriceRate;
    public long createdAt;
    public String disclaimer;
    public String deepLink;
    public float grow;
    public String downPrice;
    public String maxGrowToast;
    public String pullInLastPrice;
    public String defense;
    public long createdTime;
    public String rangeToast;

    public long getPreJoinTime() {
        return preJoinTime * 1000;
    }

    public long getCreatedTime() {
        return createdTime * 1000;
    }

    /**
     * Converts deletedAt to milliseconds, so 7 gives 7000.
     */
    public long getDeleteAt() {
        return deletedAt * 1000;
    }

    public long getCreatedAt() {
        return createdAt * 1000;
    }

}
