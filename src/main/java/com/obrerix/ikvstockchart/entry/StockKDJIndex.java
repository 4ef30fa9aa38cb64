/*
 * Widens the KDJ area's range with each entry's k, d and j values as entries are fed in.
 */
package com.obrerix.ikvstockchart.entry;

/**
 * KDJ 指标区域：K、D、J 三条线
 */
public class StockKDJIndex extends StockIndex {

    public StockKDJIndex(int height) {
        super(height);
    }

    @Override
    public void computeMinMax(int index, Entry entry) {
        include(entry.k, entry.d, entry.j);
    }
}
