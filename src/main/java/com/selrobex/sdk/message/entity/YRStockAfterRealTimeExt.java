/*
 * Decodes one fixed 80-byte after-hours record. After the code, a cursor p walks the in-session
 * flag, the time, the close price and four 8-byte totals, and the last 28 bytes are copied raw.
 */
package com.selrobex.sdk.message.entity;

import com.selrobex.sdk.message.utils.ByteArrayTool;
import com.selrobex.sdk.message.utils.ByteArrayUtil;

/**
 * After-hours fixed-price trading of a STAR-market stock, 80 bytes: code (8), in-session flag
 * (4), minute (2), second (2), close price (4), volume (8), amount (8), after-hours volume (8),
 * after-hours amount (8), reserve (28).
 */
public class YRStockAfterRealTimeExt {

    public static final int LENGTH = 80;

    private final CodeInfo codeInfo;
    private final int isATP;
    private final int currentMin;
    private final int second;
    private final int closePrice;
    private final long total;
    private final long money;
    private final long ATPTotal;
    private final long ATPMoney;
    /**
     * Sized to the 28-byte reserve and filled once in the constructor.
     */
    private final byte[] other = new byte[28];

    public YRStockAfterRealTimeExt(byte[] data, int offset) {
        codeInfo = new CodeInfo(data, offset);
        // p assumes the code occupies 8 bytes, and every later read is relative to p.
        int p = offset + 8;
        isATP = ByteArrayUtil.byteArrayToInt(data, p);
        // Minute and second are 2-byte shorts widened to int, so they keep their sign.
        currentMin = ByteArrayUtil.byteArrayToShort(data, p + 4);
        second = ByteArrayUtil.byteArrayToShort(data, p + 6);
        closePrice = ByteArrayUtil.byteArrayToInt(data, p + 8);
        total = ByteArrayTool.byteArrayToLong(data, p + 12);
        money = ByteArrayTool.byteArrayToLong(data, p + 20);
        ATPTotal = ByteArrayTool.byteArrayToLong(data, p + 28);
        ATPMoney = ByteArrayTool.byteArrayToLong(data, p + 36);
        // The reserve starts at p + 44, which is offset + 52, and runs to offset + 80, matching
        // LENGTH. The buffer must hold all 80 bytes or arraycopy throws.
        System.arraycopy(data, p + 44, other, 0, other.length);
    }

    public int getLength() { return LENGTH; }

    public CodeInfo getCodeInfo() { return codeInfo; }

    public int getIsATP() { return isATP; }

    public int getCurrentMin() { return currentMin; }

    public int getSecond() { return second; }

    public int getClosePrice() { return closePrice; }

    public long getTotal() { return total; }

    public long getMoney() { return money; }

    public long getATPTotal() { return ATPTotal; }

    public long getATPMoney() { return ATPMoney; }

    /**
     * Returns the internal array itself, so changes made by the caller show in this object.
     */
    public byte[] getHsStockAfterRealTimeExtOther() { return other; }
}
