package com.telrobex.chat.common.utils;

import android.text.TextUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateUtil {

    public static final String PATTERN_DEFAULT = "yyyy-MM-dd HH:mm:ss";

    /**
     * The current time in the pattern; an empty pattern means yyyy-MM-dd HH:mm:ss.
     */
    public static String getDate(String pattern) {
        return new SimpleDateFormat(TextUtils.isEmpty(pattern) ? PATTERN_DEFAULT : pattern, Locale.getDefault()).format(new Date());
    }

    public static String formatDateTime(String pattern) {
        return getDate(pattern);
    }

    /**
     * The date written in patternFrom, rewritten in patternTo; the text as it is when it does not
     * parse.
     */
    public static String getDate(String date, String patternFrom, String patternTo) {
        try {
            Date parsed = new SimpleDateFormat(patternFrom, Locale.getDefault()).parse(date);
            return new SimpleDateFormat(patternTo, Locale.getDefault()).format(parsed);
        } catch (ParseException e) {
            return date;
        }
    }
}
