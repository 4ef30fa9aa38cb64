package com.telrobex.chat.common.utils;

import android.content.Context;
import android.util.TypedValue;

import com.google.gson.Gson;
import com.google.gson.JsonParser;

/**
 * The JSON reader and writer the chat messages share, and the dp conversion of the chat views.
 */
public class Util {

    public static final Gson gson = new Gson();

    public static final JsonParser gsonParser = new JsonParser();

    public static int dp2px(Context context, int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                context.getResources().getDisplayMetrics());
    }
}
