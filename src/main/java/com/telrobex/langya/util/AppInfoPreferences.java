package com.telrobex.langya.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Small values the app keeps about itself: when a permission was last asked for, switches.
 */
public class AppInfoPreferences {

    private static final String NAME = "app_info";

    private static SharedPreferences get(Context context) {
        return context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    /**
     * 0 when nothing was stored under key.
     */
    public static long getLong(Context context, String key) {
        return get(context).getLong(key, 0L);
    }

    public static void setLong(Context context, String key, long value) {
        get(context).edit().putLong(key, value).apply();
    }

    public static boolean getBoolean(Context context, String key, boolean defValue) {
        return get(context).getBoolean(key, defValue);
    }

    public static void setBoolean(Context context, String key, boolean value) {
        get(context).edit().putBoolean(key, value).apply();
    }
}
