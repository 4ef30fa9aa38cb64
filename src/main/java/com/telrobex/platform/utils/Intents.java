/*
 * Reads typed values from an Intent, looking first in its extras and then in the query string of
 * its data URI, so one key works whether the value was put as an extra or carried in a link.
 */
package com.telrobex.platform.utils;

import android.content.Intent;

public class Intents {

    public static String getString(Intent intent, String key) {
        // An extra under the key wins even when it holds null, in which case null is returned; the
        // URI is consulted only when the key is absent.
        if (intent.hasExtra(key)) {
            return intent.getStringExtra(key);
        }
        if ((intent.getData() != null)) {
            return intent.getData().getQueryParameter(key);
        }
        return null;
    }

    public static boolean getBoolean(Intent intent, String key, boolean defaultValue) {
        if (intent.hasExtra(key)) {
            return intent.getBooleanExtra(key, defaultValue);
        }
        if ((intent.getData() != null)) {
            // getBooleanQueryParameter gives false for "false" or "0" (any case), true for any
            // other present value, and defaultValue when the parameter is missing.
            return intent.getData().getBooleanQueryParameter(key, defaultValue);
        }
        return defaultValue;
    }

    /**
     * Reads an int extra first, otherwise a text extra (a link's parameters, as Dispatcher.startUri
     * passes them) or the data URI's query parameter parsed as a decimal.
     */
    public static int getInteger(Intent intent, String key, int defaultValue) {
        // A String extra skips getIntExtra, which would not convert it, and is parsed below; e.g.
        // "42" gives 42, while "4x" or a null value gives defaultValue because parseInt throws.
        if (intent.hasExtra(key) && !(intent.getExtras().get(key) instanceof String)) {
            return intent.getIntExtra(key, defaultValue);
        }
        String integerValue = intent.getStringExtra(key);
        if (integerValue == null && intent.getData() != null) {
            integerValue = intent.getData().getQueryParameter(key);
        }
        try {
            return Integer.parseInt(integerValue);
        } catch (Exception e) {
            return defaultValue;
        }
    }

}
