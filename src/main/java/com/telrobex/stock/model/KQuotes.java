/*
 * Serializable candle series: Gson fills the current price and a list of K entries, each with a
 * date, value, volume and open, high, low, previous-close and current prices.
 */
package com.telrobex.stock.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class KQuotes implements Serializable {

    @SerializedName("nowv")
    public float price_current;
    public List<K> timedata;

    public static class K implements Serializable {
        @SerializedName("times")
        public String date;
        @SerializedName("curvalue")
        public float value;
        @SerializedName("curvol")
        public float volume;
        @SerializedName("openp")
        public float price_open;
        @SerializedName("highp")
        public float price_high;
        @SerializedName("lowp")
        public float price_low;
        /**
         * price_close takes the "preclose" key, not a same-day close.
         */
        @SerializedName("preclose")
        public float price_close;
        @SerializedName("nowv")
        public float price_current;

        /**
         * No key is renamed onto these, so they stay null unless the JSON carries keys with these
         * exact names.
         */
        public String valueStr;
        public String volumeStr;
    }

}
