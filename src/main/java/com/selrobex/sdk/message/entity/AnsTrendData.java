/*
 * Parses a time-share answer in this order: head, point count, other data, a real-time quote whose
 * class is chosen by the code in the head's private key, and then per-minute PriceVolItem records.
 * The cursor moves by each part's own length, so the quote's getLength() decides where the minute
 * items begin. size holds how many items were actually parsed, which can be fewer than the
 * declared count when the array ends early.
 */
package com.selrobex.sdk.message.entity;

import com.selrobex.sdk.message.utils.ByteArrayUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Today's time-share of one security: head (its private key is the code), point count (2),
 * reserved (2), other data, the real-time quote, then one price/cumulative-volume item a minute.
 */
public class AnsTrendData extends AnswerData {

    private final short size;
    private final StockOtherData otherData;
    private final AbstractRealTimeData stockRealTime;
    private final List<PriceVolItem> priceVolItems;

    public AnsTrendData(byte[] data, int offset) throws Exception {
        super(data, offset);
        int p = offset + DataHead.LENGTH;
        short count = ByteArrayUtil.byteArrayToShort(data, p);
        // Moves past the 2-byte count and the 2 reserved bytes.
        p += 4;
        otherData = new StockOtherData(data, p);
        p += StockOtherData.getLength();
        // Any exception from createEntity propagates out of this constructor.
        stockRealTime = AbstractRealTimeData.createEntity(dataHead.getPrivateKey(), data, p);
        p += stockRealTime.getLength();
        priceVolItems = new ArrayList<>();
        for (int i = 0; i < count && p + PriceVolItem.getLength() <= data.length; i++, p += PriceVolItem.getLength()) {
            priceVolItems.add(new PriceVolItem(data, p));
        }
        size = (short) priceVolItems.size();
    }

    public short getSize() { return size; }

    public StockOtherData getOtherData() { return otherData; }

    public AbstractRealTimeData getStockRealTime() { return stockRealTime; }

    public List<PriceVolItem> getPriceVolItems() { return priceVolItems; }
}
