/*
 * Parses an index quote whose layout depends on the shared protocol type. Under 0x40 the volume
 * and the bid and ask quantities are 8-byte longs; otherwise they are unsigned 4-byte values. The
 * constructor checks the buffer against getLength, then walks a cursor p through the fields,
 * filling the common AbstractRealTimeData fields and the index-only counters. Both the constructor
 * and getLength read DtkConfig on each call, so the protocol type must stay the same between
 * parsing a record and measuring it.
 */
package com.selrobex.sdk.message.entity;

import com.selrobex.sdk.message.use.DtkConfig;
import com.selrobex.sdk.message.utils.ByteArrayTool;
import com.selrobex.sdk.message.utils.ByteArrayUtil;

/**
 * Real-time quote of an index, 112 bytes (160 under protocol 0x40, where the volume and the bid
 * and ask quantities are 8 bytes and the reserve is longer): open, high, low, last (4 each),
 * volume (4/8), amount (float 4), bid price (4), bid quantity (4/8), ask price (4), ask quantity
 * (4/8), hand (4), national-debt rate (4), type (2), leading indicator (2), rise trend (2), fall
 * trend (2), stock count (4), rising (2), falling (2), second stock count (4), ADL (4), reserve.
 */
public class YRIndexRealTimeData extends AbstractRealTimeData {

    private final short type;
    private final short lead;
    private final short riseTrend;
    private final short fallTrend;
    private final int totalStock;
    private final short riseCount;
    private final short fallCount;
    private final int totalStock2;
    private final int adl;

    public YRIndexRealTimeData(byte[] data, int offset) throws Exception {
        boolean wide = DtkConfig.getInstance().getProtocolType() == 0x40;
        // The full fixed length is checked before any read, so a short buffer throws before any
        // field is set.
        if (data.length < offset + getLength()) {
            throw new Exception("Can't Construct YRIndexRealTimeData Object");
        }
        // vol is the width of each quantity field, 4 or 8 bytes.
        int vol = wide ? 8 : 4;
        int p = offset;
        open = ByteArrayUtil.byteArrayToInt(data, p);
        maxPrice = ByteArrayUtil.byteArrayToInt(data, p + 4);
        minPrice = ByteArrayUtil.byteArrayToInt(data, p + 8);
        newPrice = ByteArrayUtil.byteArrayToInt(data, p + 12);
        p += 16;
        // In the narrow layout the 4-byte volume is read unsigned into the long field.
        total = wide ? ByteArrayTool.byteArrayToLong(data, p) : ByteArrayTool.byteArrayToInt_unsigned(data, p);
        p += vol;
        totalAmount = ByteArrayUtil.byteArrayToFloat(data, p);
        p += 4;
        buyPrice1 = ByteArrayUtil.byteArrayToInt(data, p);
        buyCount1 = wide ? ByteArrayTool.byteArrayToLong(data, p + 4) : ByteArrayTool.byteArrayToInt_unsigned(data, p + 4);
        // Each bid or ask entry spans a 4-byte price plus a quantity, 8 or 12 bytes in all.
        p += 4 + vol;
        sellPrice1 = ByteArrayUtil.byteArrayToInt(data, p);
        sellCount1 = wide ? ByteArrayTool.byteArrayToLong(data, p + 4) : ByteArrayTool.byteArrayToInt_unsigned(data, p + 4);
        p += 4 + vol;
        hand = ByteArrayUtil.byteArrayToInt(data, p);
        nationDebtratio = ByteArrayUtil.byteArrayToInt(data, p + 4);
        // At this point p is offset + 48 in the narrow layout (16 + 4 + 4 + 8 + 8 + 8) and offset
        // + 60 in the wide one (16 + 8 + 4 + 12 + 12 + 8).
        p += 8;
        type = ByteArrayUtil.byteArrayToShort(data, p);
        lead = ByteArrayUtil.byteArrayToShort(data, p + 2);
        riseTrend = ByteArrayUtil.byteArrayToShort(data, p + 4);
        fallTrend = ByteArrayUtil.byteArrayToShort(data, p + 6);
        totalStock = ByteArrayUtil.byteArrayToInt(data, p + 8);
        riseCount = ByteArrayUtil.byteArrayToShort(data, p + 12);
        fallCount = ByteArrayUtil.byteArrayToShort(data, p + 14);
        totalStock2 = ByteArrayUtil.byteArrayToInt(data, p + 16);
        // The last field ends at p + 24, which is byte 72 narrow or 84 wide. The rest, up to 112
        // or 160 bytes, is reserve and is skipped.
        adl = ByteArrayUtil.byteArrayToInt(data, p + 20);
    }

    @Override
    public int getLength() {
        // A fixed value, unlike YRStockRealTimeData's computed one. Callers use it to step to the
        // next record.
        return DtkConfig.getInstance().getProtocolType() == 0x40 ? 160 : 112;
    }

    public short getType() { return type; }

    public short getLead() { return lead; }

    public short getRiseTrend() { return riseTrend; }

    public short getFallTrend() { return fallTrend; }

    public int getTotalStock() { return totalStock; }

    public short getRiseCount() { return riseCount; }

    public short getFallCount() { return fallCount; }

    public int getTotalStock2() { return totalStock2; }

    public int getAdl() { return adl; }
}
