package com.obrerix.ikvstockchart.entry;

/**
 * MACD 指标区域：DIF、DEA 和 MACD 柱
 */
public class StockMACDIndex extends StockIndex {

    public StockMACDIndex(int height) {
        super(height);
    }

    @Override
    public void computeMinMax(int index, Entry entry) {
        // The bars stand on the zero line, so 0 is always in range.
        include(0, entry.dif, entry.dea, entry.macd);
    }
}
