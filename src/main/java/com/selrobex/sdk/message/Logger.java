/*
 * Formats printf-style messages under one fixed tag and sends them to Android's log, for debug,
 * info and warning only while enabled, and for errors always.
 */
package com.selrobex.sdk.message;

import android.util.Log;

/**
 * SDK log; messages are String.format patterns. Off until enabled by the config's log flag.
 */
public final class Logger {

    private static final String TAG = "YRMarket";
    /**
     * Volatile, so enable() on one thread is seen by the threads that log.
     */
    private volatile boolean enabled;

    public void enable(boolean enabled) {
        this.enabled = enabled;
    }

    public void d(String format, Object... args) {
        if (enabled) Log.d(TAG, format(format, args));
    }

    public void i(String format, Object... args) {
        if (enabled) Log.i(TAG, format(format, args));
    }

    public void w(String format, Object... args) {
        if (enabled) Log.w(TAG, format(format, args));
    }

    /**
     * Errors skip the enabled check and are logged even when logging is off.
     */
    public void e(Throwable e, String format, Object... args) {
        Log.e(TAG, format(format, args), e);
    }

    private static String format(String format, Object... args) {
        // Without arguments the pattern is returned as it stands, so a stray '%' in a plain
        // message is never parsed.
        if (args == null || args.length == 0) return format;
        try {
            return String.format(format, args);
        } catch (RuntimeException ex) {
            return format;
        }
    }
}
