/*
 * Volume-axis data for a K-line chart, whose Y range follows each entry's traded volume with
 * extremum scale fixed at 1.
 */
package com.obrerix.ikvstockchart.entry;

/**
 * K 线图成交量轴数据对象
 *
 */
public class StockVolume extends StockIndex {

    public StockVolume(int axis) {
        super(axis);

        setExtremumYScale(1.f);
    }

    /**
     * 较 K 线图指标轴数据对象，统计 maxY、minY 方法可以优化
     */
    @Override
    public void computeMinMax(int index, Entry entry) {
        // The index is ignored; only volume widens maxY or minY as needed.
        float volume = entry.getVolume();

        if (volume > getMaxY()) {
            setMaxY(volume);
        }

        if (volume < getMinY()) {
            setMinY(volume);
        }
    }

}
