package com.telrobex.chat.common.utils;

public class TimeUtils {

    /**
     * The distance between two times in the given unit (1000 turns milliseconds into seconds).
     */
    public static long getTimeSpan(long time1, long time2, int unit) {
        return Math.abs(time1 - time2) / unit;
    }
}
