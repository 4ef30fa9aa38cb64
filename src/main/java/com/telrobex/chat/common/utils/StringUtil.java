package com.telrobex.chat.common.utils;

/**
 * Text helpers of the chat module.
 */
public class StringUtil {

    /**
     * The value's text, or "" for null, so views never show "null".
     */
    public static String formatNull(Object value) {
        return value == null ? "" : value.toString();
    }
}
