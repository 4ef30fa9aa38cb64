/*
 * Turns quote numbers into display strings and picks rise, fall or neutral colours from app
 * resources. Each float formatter maps NaN to the "--" placeholder. The change variants prefix "+"
 * only to positive values, since negatives already carry "-". makeText later reads that leading
 * sign to choose the colour and then strips it.
 */
package com.telrobex.stock;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;

import com.telrobex.stock.sdk.R;

import java.text.DecimalFormat;

public class Stocks {

    /**
     * Scales large values by unit. 123456789 exceeds 100,000,000, so it prints as "1.23" plus
     * stock_unit2, and 56789 prints as "5.68" plus stock_unit1. Both limits are strict, so exactly
     * 10000 falls through to "10,000.00", and NaN fails both tests and becomes "--".
     */
    public static String valueOf(Context context, float value) {
        if(value > 1_0000_0000) {
            return String.format("%.2f%s", value / 1_0000_0000, context.getResources().getString(R.string.stock_unit2));
        }
        if(value > 1_0000) {
            return String.format("%.2f%s", value / 1_0000, context.getResources().getString(R.string.stock_unit1));
        }
        return valueOf(value);
    }

    /** new DecimalFormat(",##0.00").format(123456.18) => 123,456.18 整数部分千分逗号分割*/
    private static final DecimalFormat formatValue  = new DecimalFormat(",##0.00");
    /**
     * Volumes are grouped integers; formatPrice keeps two decimals without grouping separators.
     */
    private static final DecimalFormat formatVolume = new DecimalFormat(",##0");
    private static final DecimalFormat formatPrice  = new DecimalFormat("0.00");

    public static final String NONE = "--";

    /** 价格df */
    public static String valueOf(float value) {
        if(Float.isNaN(value)) return NONE;
        return formatValue.format(value);
    }

    /** 价格Change*/
    public static String valueChangeOf(float value) {
        if(Float.isNaN(value)) return NONE;
        // Zero takes no sign, so 0 prints as "0.00".
        final String format = (value > 0.f) ? "+%s":"%s";
        return String.format(format, formatValue.format(value));
    }

    public static String priceOf(float value) {
        if(Float.isNaN(value)) return NONE;
        return formatValue.format(value);
    }

    public static String price(double value) {
        if (Double.isNaN(value)) return NONE;
        return formatPrice.format(value);
    }
    /** 价格Change*/
    public static String priceChangeOf(float value) {
        if(Float.isNaN(value)) return NONE;
        final String format = (value > 0.f) ? "+%s":"%s";
        return String.format(format, formatValue.format(value));
    }
    /** 百分数*/
    public static String percentOf(float value) {
        if(Float.isNaN(value)) return NONE;
        return String.format("%s%s", formatValue.format(value), "%");
    }

    /** 百分数Change*/
    public static String percentChangeOf(float value) {
        if(Float.isNaN(value)) return NONE;
        final String format = (value > 0f)? "+%s%s":"%s%s";
        return String.format(format, formatValue.format(value), "%");
    }

    /** 成交量*/
    public static String volumeOf(int volume) {
        // An int volume cannot be NaN, so no placeholder check is needed; 1234567 becomes
        // "1,234,567".
        return formatVolume.format(volume);
    }

    public static String volumeChangeOf(int volume) {
        final String format = (volume > 0) ? "+%s":"%s";
        return String.format(format, formatVolume.format(volume));
    }

    /** 涨颜色*/
    public static int colorRise(Context ctx) {
        return ctx.getResources().getColor(R.color.stock_sdk_rise);
    }

    /** 跌颜色*/
    public static int colorFall(Context ctx) {
        return ctx.getResources().getColor(R.color.stock_sdk_fall);
    }

    /** 中性颜色*/
    public static int colorValue(Context ctx) {
        return ctx.getResources().getColor(R.color.text_main);
    }
    public static int colorSuspended(Context ctx){return ctx.getResources().getColor(R.color.text_hint);}

    /**
     * 创建加颜色文本
     * @param title    前缀
     * @param value    文本(以+开头涨红，以-开头跌绿)
     */
    public static SpannableStringBuilder makeText(Context ctx, String title, String value) {
        /** default*/
        int colorEquir = colorValue(ctx);

        /** 文本-化*/
        if (TextUtils.isEmpty(value) || TextUtils.equals(NONE, value)) {
            // Empty input and the placeholder both show "--" in the neutral colour.
            value = NONE;

        } else if (value.startsWith("+")) {
            colorEquir = colorRise(ctx);
            // The sign is dropped from the shown text because the colour now carries it.
            value = value.substring(1);

        } else if (value.startsWith("-")) {
            colorEquir = colorFall(ctx);
            value = value.substring(1);
        }

        /** format*/
        final String content = String.format("%s  %s", title, value);
        final SpannableStringBuilder builder = new SpannableStringBuilder(content);

        // The span starts right after the title, so the two spaces and the value are coloured
        // while the title is not; title must be non-null because its length is read. Example:
        // title "Chg" with value "-0.50" gives "Chg  0.50", coloured with the fall colour from
        // index 3 to the end. SPAN_EXCLUSIVE_INCLUSIVE lets text appended later at the end take
        // the same colour.
        builder.setSpan(new ForegroundColorSpan(colorEquir), title.length(), content.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        return builder;
    }
}
