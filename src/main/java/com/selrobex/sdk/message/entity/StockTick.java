/*
 * Decodes one fixed 24-byte tick record from a buffer at a given offset. All fields are read in
 * the constructor, and only volume can change afterwards, through setVolume.
 */
package com.selrobex.sdk.message.entity;

import com.selrobex.sdk.message.utils.ByteArrayUtil;

/**
 * One trade tick, 24 bytes: minute index from the open (2), second (1), direction (1: 0 buy,
 * 1 sell), price, bid, ask (4 each), cumulative volume (4), open interest (4).
 */
public class StockTick {

    public static final int LENGTH = 24;

    private short time;
    private byte second;
    private byte buyOrSell;
    private int price;
    private int buyPrice;
    private int sellPrice;
    private long volume;
    private long chicang;

    public StockTick(byte[] data, int offset) {
        time = ByteArrayUtil.byteArrayToShort(data, offset);
        // Second and direction are single raw bytes, kept as signed Java bytes.
        second = data[offset + 2];
        buyOrSell = data[offset + 3];
        price = ByteArrayUtil.byteArrayToInt(data, offset + 4);
        buyPrice = ByteArrayUtil.byteArrayToInt(data, offset + 8);
        sellPrice = ByteArrayUtil.byteArrayToInt(data, offset + 12);
        // Volume and open interest are read as signed ints and masked with 0xFFFFFFFFL to recover
        // the unsigned 32-bit value. Bytes FF FF FF FF therefore give 4294967295 rather than -1.
        volume = ByteArrayUtil.byteArrayToInt(data, offset + 16) & 0xFFFFFFFFL;
        chicang = ByteArrayUtil.byteArrayToInt(data, offset + 20) & 0xFFFFFFFFL;
    }

    /**
     * Static because every tick has the same size. A caller walking a packed array steps by
     * LENGTH.
     */
    public static int getLength() {
        return LENGTH;
    }

    public short getTime() { return time; }

    public byte getSecond() { return second; }

    public byte getBuyOrSell() { return buyOrSell; }

    public int getPrice() { return price; }

    public int getBuyPrice() { return buyPrice; }

    public int getSellPrice() { return sellPrice; }

    public long getVolume() { return volume; }

    public void setVolume(long volume) { this.volume = volume; }

    public long getChicang() { return chicang; }
}
