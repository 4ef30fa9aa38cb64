/*
 * Builds JSONObject event properties through a chain of add calls, and keeps the last install
 * attribution values in static fields. obtainPure starts empty, while obtain prefills the
 * $latest_utm keys once addFrom has stored a non-empty channel. Every add swallows any Throwable
 * from the put and returns this, so a failed entry is skipped and the chain goes on.
 */
package com.telrobex.statistics;

import android.text.TextUtils;

import java.util.Date;

import org.json.JSONArray;
import org.json.JSONObject;

public class Property {

    /**
     * Process-wide attribution values, written by addFrom and read by obtain; null until addFrom
     * runs.
     */
    public static String channel = null;
    public static String campaign = null;
    public static String medium = null;
    public static String term = null;
    public static String content = null;

    public static void addFrom(String channel, String campaign, String medium, String term, String content) {
        Property.channel = channel;
        Property.campaign = campaign;
        Property.medium = medium;
        Property.term = term;
        Property.content = content;
    }

    private JSONObject json;

    private Property() {
        json = new JSONObject();
    }

    public static Property obtainPure() {
        return new Property();
    }

    public static Property obtain() {
        Property property = new Property();
        // The channel alone gates this block. When it is non-empty, all five puts run even if
        // campaign and the others are empty.
        if (!TextUtils.isEmpty(Property.channel)) {
            property.add("$latest_utm_source", Property.channel)
                    .add("$latest_utm_campaign", Property.campaign)
                    .add("$latest_utm_medium", Property.medium)
                    .add("$latest_utm_term", Property.term)
                    .add("$latest_utm_content", Property.content);
        }
        return property;
    }

    public Property add(String key, String value) {
        try {
            json.put(key, value);
        } catch (Throwable e) {}
        return this;
    }

    public Property add(String key, int value) {
        try {
            json.put(key, value);
        } catch (Throwable e) {}
        return this;
    }

    public Property add(String key, boolean value) {
        try {
            json.put(key, value);
        } catch (Throwable e) {}
        return this;
    }

    public Property add(String key, Date value) {
        try {
            json.put(key, value);
        } catch (Throwable e) {}
        return this;
    }

    /**
     * The strings become a JSONArray, e.g. add("tags", "a", "b") stores ["a","b"]. A null array
     * throws inside the try, so the key is not added.
     */
    public Property add(String key, String... value) {
        try {
            JSONArray array = new JSONArray();
            for (String ea : value) {
                array.put(ea);
            }
            json.put(key, array);
        } catch (Throwable e) {}
        return this;
    }

    /**
     * Returns the held object itself, so later add calls on the same Property still change it.
     */
    public JSONObject get() {
        return json;
    }
}
