/*
 * Holds a raw copy of one column value and reads it as an int, a long or GBK text on request. The
 * caller chooses which reading applies.
 */
package com.selrobex.sdk.message.entity;

import com.selrobex.sdk.message.utils.ByteArrayTool;

import java.nio.charset.Charset;

/**
 * One column value of width 4 (int), 8 (long) or other (GBK text).
 */
public class YRFieldItem {

    private final byte[] value;
    private short sortPrecision;

    public YRFieldItem(byte[] data, int offset, int width) {
        // A negative width gives an empty value, for which every getter returns 0 or an empty
        // string.
        value = new byte[Math.max(0, width)];
        System.arraycopy(data, offset, value, 0, value.length);
    }

    public void setSortPrecision(short sortPrecision) {
        this.sortPrecision = sortPrecision;
    }

    public int getLength() { return value.length; }

    public int getInt32() {
        return value.length >= 4 ? ByteArrayTool.byteArrayToInt(value, 0) : 0;
    }

    public long getInt64() {
        // A value shorter than 8 bytes falls back to getInt32, so a 4-byte field widens to long.
        return value.length >= 8 ? ByteArrayTool.byteArrayToLong(value, 0) : getInt32();
    }

    public String getStringData() {
        int end = 0;
        while (end < value.length && value[end] != 0) end++;
        return new String(value, 0, end, Charset.forName("GBK"));
    }
}
