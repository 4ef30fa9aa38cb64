/*
 * Parses a stock quote with five levels on each side. Its size depends on the shared protocol
 * type, which is read once per instance and stored in length. The constructor checks the buffer,
 * then walks a cursor through the prices, volume, amount, the five bid levels, the five ask levels
 * and the trailing fields. Finally it copies level 1 into the common AbstractRealTimeData fields.
 * Subclasses for other markets reuse this parser unchanged, and the error message names the
 * concrete class.
 */
package com.selrobex.sdk.message.entity;

import com.selrobex.sdk.message.use.DtkConfig;
import com.selrobex.sdk.message.utils.ByteArrayTool;
import com.selrobex.sdk.message.utils.ByteArrayUtil;

/**
 * Real-time quote of a stock: open, high, low, last (4 each), volume (4, or 8 under protocol
 * 0x40), amount (float 4), five bid levels then five ask levels (price 4, quantity 4 or 8),
 * current hand (4), national-debt rate (4). 112 bytes, 156 under 0x40.
 */
public class YRStockRealTimeData extends AbstractRealTimeData {

    private final int[] buyPrice = new int[5];
    private final long[] buyCount = new long[5];
    private final int[] sellPrice = new int[5];
    private final long[] sellCount = new long[5];
    private final int length;

    public YRStockRealTimeData(byte[] data, int offset) throws Exception {
        boolean wide = DtkConfig.getInstance().getProtocolType() == 0x40;
        int volLength = wide ? 8 : 4;
        // Works out to 112 bytes with 4-byte quantities (24 + 4 + 80 + 8 - 4) and 156 bytes with
        // 8-byte ones (24 + 8 + 120 + 8 - 4).
        length = 24 + volLength + 10 * (4 + volLength) + 8 - 4;
        // Checked before any read, so a short buffer throws with nothing half-parsed. This length
        // is also what getLength reports, and StockRealTimeExt relies on it to find its extension
        // block.
        if (data.length < offset + length) {
            throw new Exception("Can't Construct " + getClass().getSimpleName() + " Object");
        }
        int p = offset;
        open = ByteArrayUtil.byteArrayToInt(data, p);
        maxPrice = ByteArrayUtil.byteArrayToInt(data, p + 4);
        minPrice = ByteArrayUtil.byteArrayToInt(data, p + 8);
        newPrice = ByteArrayUtil.byteArrayToInt(data, p + 12);
        p += 16;
        // Narrow volumes are read unsigned, so large counts do not turn negative in the long
        // field.
        total = wide ? ByteArrayTool.byteArrayToLong(data, p) : ByteArrayTool.byteArrayToInt_unsigned(data, p);
        p += volLength;
        totalAmount = ByteArrayUtil.byteArrayToFloat(data, p);
        p += 4;
        // All five bid levels come before any ask level, and level 1 is index 0.
        for (int i = 0; i < 5; i++) {
            buyPrice[i] = ByteArrayUtil.byteArrayToInt(data, p);
            buyCount[i] = wide ? ByteArrayTool.byteArrayToLong(data, p + 4) : ByteArrayTool.byteArrayToInt_unsigned(data, p + 4);
            p += 4 + volLength;
        }
        for (int i = 0; i < 5; i++) {
            sellPrice[i] = ByteArrayUtil.byteArrayToInt(data, p);
            sellCount[i] = wide ? ByteArrayTool.byteArrayToLong(data, p + 4) : ByteArrayTool.byteArrayToInt_unsigned(data, p + 4);
            p += 4 + volLength;
        }
        // After the ten levels p sits 8 bytes before the end (104 of 112 narrow), and hand and the
        // debt rate fill those bytes.
        hand = ByteArrayUtil.byteArrayToInt(data, p);
        nationDebtratio = ByteArrayUtil.byteArrayToInt(data, p + 4);
        // Level 1 is copied into the inherited fields, so its getters come from
        // AbstractRealTimeData. The indexed getters below cover only levels 2 to 5.
        buyPrice1 = buyPrice[0];
        buyCount1 = buyCount[0];
        sellPrice1 = sellPrice[0];
        sellCount1 = sellCount[0];
    }

    @Override
    public int getLength() {
        return length;
    }

    public long getBuyCount2() { return buyCount[1]; }

    public long getBuyCount3() { return buyCount[2]; }

    public long getBuyCount4() { return buyCount[3]; }

    public long getBuyCount5() { return buyCount[4]; }

    public int getBuyPrice2() { return buyPrice[1]; }

    public int getBuyPrice3() { return buyPrice[2]; }

    public int getBuyPrice4() { return buyPrice[3]; }

    public int getBuyPrice5() { return buyPrice[4]; }

    public long getSellCount2() { return sellCount[1]; }

    public long getSellCount3() { return sellCount[2]; }

    public long getSellCount4() { return sellCount[3]; }

    public long getSellCount5() { return sellCount[4]; }

    public int getSellPrice2() { return sellPrice[1]; }

    public int getSellPrice3() { return sellPrice[2]; }

    public int getSellPrice4() { return sellPrice[3]; }

    public int getSellPrice5() { return sellPrice[4]; }
}
