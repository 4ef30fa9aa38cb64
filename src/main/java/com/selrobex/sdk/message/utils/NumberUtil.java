package com.selrobex.sdk.message.utils;

import java.math.BigDecimal;

public final class NumberUtil {

    private NumberUtil() { }

    /** Prices keep two decimals, rounded half-up. */
    public static double formatNumber(double value) {
        return round(value, 2);
    }

    /** Fund prices keep three decimals. */
    public static double formatFundNumber(double value) {
        return round(value, 3);
    }

    /** The value as text with the given decimals, e.g. getNumA(0.5, 2) is "0.50". */
    public static String getNumA(double value, int scale) {
        if (Double.isNaN(value) || Double.isInfinite(value)) value = 0;
        return BigDecimal.valueOf(value).setScale(scale, BigDecimal.ROUND_HALF_UP).toPlainString();
    }

    private static double round(double value, int scale) {
        if (Double.isNaN(value) || Double.isInfinite(value)) return value;
        return BigDecimal.valueOf(value).setScale(scale, BigDecimal.ROUND_HALF_UP).doubleValue();
    }
}
