/*
 * Serializable concept-sector row read by Gson: the change rate plus its top stock's name, code,
 * market, price and rate, and two methods that format the rate strings for display.
 */
package com.telrobex.stock.model;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.Locale;

public class Concept implements Serializable {

    @SerializedName("conceptid")
    public String id;
    @SerializedName("conceptname")
    public String name;
    @SerializedName("updownrate")
    public String vary;
    @SerializedName("topstock")
    public String top_name;
    @SerializedName("stockupdownrate")
    public String top_vary;
    @SerializedName("stocklastpx")
    public double top_price;
    @SerializedName("topstockcode")
    public String top_code;
    @SerializedName("topmarket")
    public String top_market;
    @SerializedName("topinnercode")
    public String top_id;

    /**
     * Returns "--" for a null or empty rate, else appends "%", so "1.5" shows as "1.5%".
     */
    public String varyPercent() {
        if (TextUtils.isEmpty(vary)) return "--";
        return vary.concat("%");
    }

    public String topVary() {
        if (TextUtils.isEmpty(top_vary)) return "";
        // Strips "%" in the field itself, so later calls see the bare number; "3.456%" comes out
        // as "3.46%", while unparsable text gets one "%" appended.
        top_vary = top_vary.replace("%", "");
        if (TextUtils.isEmpty(top_vary)) return "";
        try {
            final double percent = Double.parseDouble(top_vary);
            // Locale.ENGLISH keeps the decimal separator a dot on any device.
            return String.format(Locale.ENGLISH, "%.2f%%", percent);
        }
        catch (Exception er) {
            return top_vary + "%";
        }
    }

}
