/*
 * Logging helpers in which only info writes anything, formatting with String.format and logging at
 * debug level under a fixed tag.
 */
package com.telrobex.platform.utils;

import android.util.Log;

public class L {

    public static void d(String formatter, Object... args) {
    }

    public static void quote(String formatter, Object... args) {
    }

    public static void info(String formatter, Object... args) {
        Log.d("INFO-DEV", String.format(formatter, args));
    }
}
