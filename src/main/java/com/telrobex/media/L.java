/*
 * Debug logging helpers that format a message with String.format and write it to the Android log
 * under one of two tags, unless setDebug turned logging off.
 */
package com.telrobex.media;

import android.util.Log;

public class L {

    private static boolean DEBUG = true;

    public static void setDebug(boolean debug) {
        DEBUG = debug;
    }

    public static void d(String format, Object ... args) {
        if (!DEBUG) return;
        Log.d("Ly.Media", String.format(format, args));
    }

    public static void pjn(String format, Object ... args) {
        if (!DEBUG) return;
        Log.d("MEDIA-PROJECTION", String.format(format, args));
    }
}
