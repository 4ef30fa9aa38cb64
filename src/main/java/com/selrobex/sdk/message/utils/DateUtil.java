package com.selrobex.sdk.message.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Date helpers of the quote SDK. Trading minutes skip the 11:30-13:00 break.
 */
public final class DateUtil {

    private DateUtil() { }

    /** Parses text with the pattern; null when it does not parse. */
    public static Date formatDate(String text, String pattern) {
        try {
            return new SimpleDateFormat(pattern, Locale.CHINA).parse(text);
        } catch (ParseException e) {
            return null;
        }
    }

    public static String getNowTime(String pattern) {
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date());
    }

    /**
     * Server time in epoch seconds, cut to what the pattern shows: "yyyyMMdd" gives the day,
     * "HH:mm" the time of day, so values compare at that resolution.
     */
    public static Date getTimeDate(int seconds, String pattern) {
        SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.CHINA);
        return formatDate(format.format(new Date(seconds * 1000L)), pattern);
    }

    /** Epoch seconds written with the pattern and read as a number, e.g. 20240105. */
    public static Long optimizeFormatDate(long seconds, String pattern) {
        return Long.parseLong(new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(seconds * 1000L)));
    }

    /** Re-writes a time text from one pattern to another; the text itself when it does not parse. */
    public static String optimizeFormatDate(String text, String fromPattern, String toPattern) {
        Date date = formatDate(text, fromPattern);
        return date == null ? text : new SimpleDateFormat(toPattern, Locale.CHINA).format(date);
    }

    /** Moves the calendar on by the trading minutes and returns the new time. */
    public static Date optimizeDateFormat(Calendar cal, int minutes) {
        for (int i = 0; i < minutes; i++) {
            cal.add(Calendar.MINUTE, 1);
            if (cal.get(Calendar.HOUR_OF_DAY) == 11 && cal.get(Calendar.MINUTE) == 31) {
                cal.set(Calendar.HOUR_OF_DAY, 13);
                cal.set(Calendar.MINUTE, 1);
            }
        }
        return cal.getTime();
    }

    /** The time of the trading minute at index minute (0 is the first minute after start). */
    public static Date optimizeDateMoreFormat(Date start, int minute) {
        Calendar cal = Calendar.getInstance();
        cal.setTime(start);
        return optimizeDateFormat(cal, minute + 1);
    }
}
