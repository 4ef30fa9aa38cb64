/*
 * Decodes one fixed 20-byte ex-rights record, a timestamp followed by four per-share floats, all
 * read in the constructor.
 */
package com.selrobex.sdk.message.entity;

import com.selrobex.sdk.message.utils.ByteArrayUtil;

/**
 * One ex-rights event, 20 bytes: date in epoch seconds (4), then per share: cash bonus, bonus
 * shares, rights shares, rights price (float, 4 each).
 */
public class XRItem {

    public static final int LENGTH = 20;

    private final long time;
    private final float cashBonus;
    private final float giveStockRate;
    private final float allotmentStockRate;
    private final float allotmentStockPrice;

    public XRItem(byte[] data, int offset) {
        // The timestamp is masked to unsigned so values of 2^31 seconds and above stay positive.
        // For example, 0x80000000 reads as 2147483648 instead of -2147483648.
        time = ByteArrayUtil.byteArrayToInt(data, offset) & 0xFFFFFFFFL;
        // The floats are kept as stored, with no scaling by the price unit used for integer
        // prices.
        cashBonus = ByteArrayUtil.byteArrayToFloat(data, offset + 4);
        giveStockRate = ByteArrayUtil.byteArrayToFloat(data, offset + 8);
        allotmentStockRate = ByteArrayUtil.byteArrayToFloat(data, offset + 12);
        allotmentStockPrice = ByteArrayUtil.byteArrayToFloat(data, offset + 16);
    }

    public long getTime() { return time; }

    public float getCashBonus() { return cashBonus; }

    public float getGiveStockRate() { return giveStockRate; }

    public float getAllotmentStockRate() { return allotmentStockRate; }

    public float getAllotmentStockPrice() { return allotmentStockPrice; }
}
