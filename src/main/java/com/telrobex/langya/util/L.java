package com.telrobex.langya.util;

import android.util.Log;

/**
 * The app's debug log: one tag, and String.format with the given args.
 */
public class L {

    private static final String TAG = "Ly";

    public static void d(String format, Object... args) {
        Log.d(TAG, args.length == 0 ? format : String.format(format, args));
    }
}
