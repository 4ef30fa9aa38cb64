/*
 * Widens the RSI area's range with each entry's rsi1, rsi2 and rsi3 values; zero is not forced
 * into the range.
 */
package com.obrerix.ikvstockchart.entry;

/**
 * RSI 指标区域：三个周期的 RSI 线
 */
public class StockRSIIndex extends StockIndex {

    public StockRSIIndex(int height) {
        super(height);
    }

    @Override
    public void computeMinMax(int index, Entry entry) {
        include(entry.rsi1, entry.rsi2, entry.rsi3);
    }
}
