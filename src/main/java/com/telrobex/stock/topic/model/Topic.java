/*
 * Gson-mapped theme made of a Basic info block and its stock list. Each getter reads through basic
 * and falls back to null or zero when it is absent, so callers never have to null-check basic
 * themselves.
 */
package com.telrobex.stock.topic.model;

import android.os.Build;
import android.text.Html;
import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class Topic implements Serializable {

    @SerializedName("basicInfo")
    public Basic basic;
    @SerializedName("themeStockList")
    public List<Stock> stocks;

    public int interval;

    public String getId() {
        return basic != null
                ? basic.id
                : null;
    }

    public String getName() {
        return basic != null
                ? basic.name
                : null;
    }

    /**
     * Turns the HTML in event into trimmed plain text. It uses the flag-taking Html.fromHtml on
     * API 24 (N) and above, and the single-argument form below that. It returns null when basic is
     * missing or event is null or empty.
     */
    public String getEventText() {
        if (basic != null && !TextUtils.isEmpty(basic.event)) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                return Html.fromHtml(this.basic.event, Html.FROM_HTML_MODE_LEGACY)
                        .toString()
                        .trim();
            } else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                return Html.fromHtml(this.basic.event)
                        .toString()
                        .trim();
            }
        }
        return null;
    }

    public String getEvent() {
        return basic != null ? basic.event : null;
    }

    /**
     * Scales the fractional hot index by 10000 and truncates toward zero: an index of 0.25 gives
     * 2500. It returns 0 without basic.
     */
    public int getHot() {
        return basic != null ? (int)(basic.index * 10000) : 0;
    }

    public float getChange() {
        return basic != null ? basic.change : 0;
    }

    /**
     * Nested basicInfo object; its id and name back getId and getName.
     */
    public static class Basic implements Serializable {

        @SerializedName("themeId")
        public String id;
        @SerializedName("themeName")
        public String name;
        @SerializedName("themeDesc")
        public String desc;

        public String event;

        @SerializedName("curHotIndex")
        public float index;

        @SerializedName("curMktDelta")
        public float change;

    }
}
