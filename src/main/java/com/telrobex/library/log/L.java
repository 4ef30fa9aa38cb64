/*
 * Thin static wrappers over Android debug logging: the overloads without a tag use a fixed default
 * tag, and the format overloads build the message with String.format first.
 */
package com.telrobex.library.log;

import android.util.Log;

/**
 * Log工具，类似android.util.Log。
 * 未指定tag时默认使用Kay。
 */

public class L {

    private static final String TAG = "Kay";

    public static void d(String content) {
        d(TAG, content);
    }

    /**
     * A call with exactly two strings binds to the tag/content overload below, not to this one, so
     * the first string becomes the tag.
     */
    public static void d(String format, Object... content) {
        d(TAG, String.format(format, content));
    }

    public static void d(String tag, String content) {
        Log.d(tag, content);
    }

    public static void d(String tag, String format, Object... content) {
        Log.d(tag, String.format(format, content));
    }

}
