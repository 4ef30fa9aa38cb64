/*
 * Decodes one fixed 16-byte call-auction record into four ints read in order from the given
 * offset, with no conversion or validation.
 */
package com.selrobex.sdk.message.entity;

import com.selrobex.sdk.message.utils.ByteArrayUtil;

/**
 * One call-auction step, 16 bytes: time HHmmssSSS (4), price (4), matched quantity (4), unmatched
 * quantity (4, negative on the sell side).
 */
public class StockVirtualAuction {

    public static final int LENGTH = 16;

    private final int time;
    private final int price;
    private final int qty;
    /**
     * Kept as a signed int so a sell-side remainder stays negative. For example, 500 unmatched on
     * the sell side reads as -500.
     */
    private final int qtyLeft;

    public StockVirtualAuction(byte[] data, int offset) {
        time = ByteArrayUtil.byteArrayToInt(data, offset);
        price = ByteArrayUtil.byteArrayToInt(data, offset + 4);
        qty = ByteArrayUtil.byteArrayToInt(data, offset + 8);
        qtyLeft = ByteArrayUtil.byteArrayToInt(data, offset + 12);
    }

    public int getTime() { return time; }

    public int getPrice() { return price; }

    public int getQty() { return qty; }

    public int getQtyLeft() { return qtyLeft; }
}
