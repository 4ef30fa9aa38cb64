/*
 * Reads a 6-byte market checksum record at offset: the market as a short, then the CRC as an int
 * right after it.
 */
package com.selrobex.sdk.message.entity;

import com.selrobex.sdk.message.utils.ByteArrayUtil;

/**
 * A market's code-list checksum, 6 bytes: market (2), CRC (4).
 */
public class MarketCRC {

    private final short market;
    private final int crc;

    public MarketCRC(byte[] data, int offset) {
        market = ByteArrayUtil.byteArrayToShort(data, offset);
        crc = ByteArrayUtil.byteArrayToInt(data, offset + 2);
    }

    public short getMarket() { return market; }

    public int getCrc() { return crc; }
}
