/*
 * Parses an extended stock quote: a 2-byte size and version, then a YRStockRealTimeData quote,
 * then a StockRealTimeExt_Other block read with that version. The common AbstractRealTimeData
 * fields are copied from the inner quote, so callers can read them without unwrapping it. The
 * after-hours block is not parsed here. It stays null until it is set through
 * setStockAfterRealTimeExt.
 */
package com.selrobex.sdk.message.entity;

import com.selrobex.sdk.message.utils.ByteArrayTool;

/**
 * Extended stock quote: size (2), version (2), the stock quote, the extension block. The
 * after-hours flag marks the kinds (STAR market) whose answers may carry an after-hours block,
 * which AnsRealTime attaches later; the quote itself reads the same either way.
 */
public class StockRealTimeExt extends AbstractRealTimeData {

    private final short size;
    private final short version;
    private final YRStockRealTimeData stockRealTime;
    private final StockRealTimeExt_Other stockOther;
    private YRStockAfterRealTimeExt stockAfterRealTimeExt;

    public StockRealTimeExt(byte[] data, int offset) throws Exception {
        this(data, offset, false);
    }

    public StockRealTimeExt(byte[] data, int offset, boolean afterHours) throws Exception {
        size = ByteArrayTool.byteArrayToShort(data, offset);
        version = ByteArrayTool.byteArrayToShort(data, offset + 2);
        // offset moves past the 4-byte header and then past the quote, whose length depends on the
        // protocol type. The extension block therefore starts after whichever width was read.
        offset += 4;
        stockRealTime = new YRStockRealTimeData(data, offset);
        offset += stockRealTime.getLength();
        stockOther = new StockRealTimeExt_Other(data, offset, version);
        // These copies must follow construction of stockRealTime. They mirror level 1 of the book
        // and the summary figures.
        buyCount1 = stockRealTime.getBuyCount1();
        buyPrice1 = stockRealTime.getBuyPrice1();
        hand = stockRealTime.getHand();
        maxPrice = stockRealTime.getMaxPrice();
        minPrice = stockRealTime.getMinPrice();
        nationDebtratio = stockRealTime.getNationDebtratio();
        newPrice = stockRealTime.getNewPrice();
        open = stockRealTime.getOpen();
        sellCount1 = stockRealTime.getSellCount1();
        sellPrice1 = stockRealTime.getSellPrice1();
        total = stockRealTime.getTotal();
        totalAmount = stockRealTime.getTotalAmount();
    }

    @Override
    public int getLength() {
        // The length is computed from the parts rather than from the size field: 4 + 112 + 20 =
        // 136 bytes, or 4 + 156 + 20 = 180 under protocol 0x40. An attached after-hours block is
        // not counted.
        return 4 + stockRealTime.getLength() + StockRealTimeExt_Other.LENGTH;
    }

    public YRStockRealTimeData getStockRealTime() { return stockRealTime; }

    public StockRealTimeExt_Other getStockOther() { return stockOther; }

    public YRStockAfterRealTimeExt getStockAfterRealTimeExt() { return stockAfterRealTimeExt; }

    public void setStockAfterRealTimeExt(YRStockAfterRealTimeExt stockAfterRealTimeExt) {
        this.stockAfterRealTimeExt = stockAfterRealTimeExt;
    }
}
