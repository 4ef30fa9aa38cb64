/*
 * Reads the head, a declared point count and reserved bytes, then fixed-width PriceVolExtItem
 * records. Unlike AnsTrendData, no other data or real-time quote sits between the count and the
 * items. size is the number of items parsed, capped both by the declared count and by the array's
 * end.
 */
package com.selrobex.sdk.message.entity;

import com.selrobex.sdk.message.utils.ByteArrayUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Today's time-share with the extended items: head, point count (2), reserved (2), items.
 */
public class AnsTrendExtData extends AnswerData {

    private final short size;
    private final List<PriceVolExtItem> priceVolItems;

    public AnsTrendExtData(byte[] data, int offset) throws Exception {
        super(data, offset);
        int p = offset + DataHead.LENGTH;
        short count = ByteArrayUtil.byteArrayToShort(data, p);
        p += 4;
        // Read once so the loop bound and the step use the same width.
        int itemLength = PriceVolExtItem.getExtLength();
        priceVolItems = new ArrayList<>();
        for (int i = 0; i < count && p + itemLength <= data.length; i++, p += itemLength) {
            priceVolItems.add(new PriceVolExtItem(data, p));
        }
        size = (short) priceVolItems.size();
    }

    public short getSize() { return size; }

    public List<PriceVolExtItem> getPriceVolItems() { return priceVolItems; }
}
