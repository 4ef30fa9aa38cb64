package com.selrobex.sdk.message.utils;

public final class StringUtils {

    private StringUtils() { }

    /** True for null, empty, only whitespace, and the text "null" that ""+null gives. */
    public static boolean isBlank(String s) {
        return s == null || s.trim().length() == 0 || "null".equals(s);
    }
}
