/*
 * Holds the chart's entries oldest first, fills in their indicator fields, and keeps the price
 * extremes of the range last measured. It also holds the highlight index, the previous close and
 * the strategy and case chart markers. addEntries only appends, so computeStockIndex must run
 * afterwards for new entries to get indicators. computeMinMax or computeTimeLineMinMax then sets
 * the extremes the getters return, and also resets and feeds each StockIndex over the same range.
 * Before any measurement the extremes and their indices are 0.
 */
package com.obrerix.ikvstockchart.entry;

import java.util.ArrayList;
import java.util.List;

/**
 * 图表的数据集：按时间从旧到新排列的数据点，它们的指标，当前范围的极值和高亮位置，以及策略、
 * 案例图表标在 K 线上的时间与价格。
 */
public class EntrySet {

    /**
     * MA 均线周期
     */
    private static final int MA5 = 5;
    private static final int MA10 = 10;
    private static final int MA20 = 20;
    /**
     * BOLL(20, 2)
     */
    private static final int BOLL_PERIOD = 20;
    private static final float BOLL_WIDTH = 2f;
    /**
     * MACD(12, 26, 9)
     */
    private static final int MACD_SHORT = 12;
    private static final int MACD_LONG = 26;
    private static final int MACD_SIGNAL = 9;
    /**
     * KDJ(9, 3, 3)
     */
    private static final int KDJ_PERIOD = 9;
    private static final int KDJ_K = 3;
    private static final int KDJ_D = 3;
    /**
     * RSI 三条线的周期
     */
    public static final int[] RSI_PERIODS = {6, 12, 24};

    /**
     * 分时图的时刻、收益曲线的分隔等附加信息，可以为空
     */
    public Extras extras;

    /**
     * getEntryList hands out this list itself, not a copy, so changes made through it show here
     * directly.
     */
    private final List<Entry> entryList = new ArrayList<>();

    /**
     * These are set by the min/max methods, and the indices record where each extreme was first
     * reached.
     */
    private float minY;
    private float maxY;
    private int minYIndex;
    private int maxYIndex;
    private float preClose;
    private int highlightIndex;

    // 策略图表的目标价和防守价，0 表示没有
    private float targetMax;
    private float targetMin;
    // 策略图表的关注、取消关注时间；"0" 不会与任何 X 轴标签相同
    private String followTime = "0";
    private String unFollowTime = "0";
    // 案例图表的操作时间
    private String operatingTime;
    private List<String> operatedTimes;

    /**
     * New entries are appended after the existing ones, and their indicators stay 0 until
     * computeStockIndex runs.
     */
    public void addEntries(List<Entry> entries) {
        entryList.addAll(entries);
    }

    public List<Entry> getEntryList() {
        return entryList;
    }

    public int size() {
        return entryList.size();
    }

    /**
     * 计算全部数据点的 MA、BOLL、MACD、KDJ、RSI。Windows shorter than their period at the start of
     * the list use the entries there are, so every entry gets a value.
     */
    public void computeStockIndex() {
        // These running values carry from one entry to the next, so entries must be processed in
        // order from index 0. They start over on each call, so every call recomputes the whole
        // list.
        double emaShort = 0;
        double emaLong = 0;
        double dea = 0;
        double k = 50;
        double d = 50;
        double[] gain = new double[RSI_PERIODS.length];
        double[] loss = new double[RSI_PERIODS.length];

        for (int i = 0; i < entryList.size(); i++) {
            Entry entry = entryList.get(i);
            float close = entry.close;

            // Early windows are shorter: at i = 2, MA5 averages the three closes 0 to 2.
            entry.ma5 = closeAverage(i, MA5);
            entry.ma10 = closeAverage(i, MA10);
            entry.ma20 = closeAverage(i, MA20);

            // BOLL: 中轨为 20 日均价，上下轨为中轨加减 2 倍的 20 日总体标准差
            float mb = closeAverage(i, BOLL_PERIOD);
            // This is the same window closeAverage uses for mb.
            int from = Math.max(0, i - BOLL_PERIOD + 1);
            double variance = 0;
            for (int n = from; n <= i; n++) {
                double diff = entryList.get(n).close - mb;
                variance += diff * diff;
            }
            // The sum is divided by the window count, giving a population deviation. For example,
            // closes 10 and 12 give mb 11, variance 2 / 2 = 1 and sd 1, so up is 13 and dn is 9.
            float sd = (float) Math.sqrt(variance / (i - from + 1));
            entry.mb = mb;
            entry.up = mb + BOLL_WIDTH * sd;
            entry.dn = mb - BOLL_WIDTH * sd;

            // MACD: EMA 从第一根的收盘价起算，DIF = EMA12 - EMA26，DEA = DIF 的 9 日 EMA，
            // 柱 = 2 × (DIF - DEA)
            if (i == 0) {
                emaShort = close;
                emaLong = close;
            } else {
                // The smoothing factors are 2/13 and 2/27. Both EMAs start at the first close, so
                // the first entry has DIF, DEA and bar all 0.
                emaShort += (close - emaShort) * 2 / (MACD_SHORT + 1);
                emaLong += (close - emaLong) * 2 / (MACD_LONG + 1);
            }
            double dif = emaShort - emaLong;
            // DEA starts at the first DIF, which is 0, and then follows DIF with the factor 2/10.
            dea = i == 0 ? dif : dea + (dif - dea) * 2 / (MACD_SIGNAL + 1);
            entry.dif = (float) dif;
            entry.dea = (float) dea;
            entry.macd = (float) (2 * (dif - dea));

            // KDJ: RSV 取 9 日最低最高价，K、D 从 50 起按 1/3 平滑，J = 3K - 2D
            float low = entry.low;
            float high = entry.high;
            // The window holds up to 9 entries, with the current one already counted through low
            // and high.
            for (int n = Math.max(0, i - KDJ_PERIOD + 1); n < i; n++) {
                low = Math.min(low, entryList.get(n).low);
                high = Math.max(high, entryList.get(n).high);
            }
            // A window without range gives the neutral 50.
            double rsv = high == low ? 50 : (close - low) / (high - low) * 100;
            // Starting from 50, a first RSV of 80 gives K = (100 + 80) / 3 = 60, D = (100 + 60) /
            // 3 ≈ 53.33 and J ≈ 73.33.
            k = (k * (KDJ_K - 1) + rsv) / KDJ_K;
            d = (d * (KDJ_D - 1) + k) / KDJ_D;
            entry.k = (float) k;
            entry.d = (float) d;
            entry.j = (float) (3 * k - 2 * d);

            // RSI: 涨幅与跌幅各自按 Wilder 平滑（前 n 个变化取算术平均），RSI = 涨 / (涨 + 跌) × 100。
            // The first entry has no change to measure.
            float[] rsi = new float[RSI_PERIODS.length];
            // On the first entry, gain and loss keep their starting value of 0.
            if (i > 0) {
                float change = close - entryList.get(i - 1).close;
                for (int p = 0; p < RSI_PERIODS.length; p++) {
                    // n grows with i up to the period, so the first n changes are averaged plainly
                    // and later ones are smoothed. At i = 1 with a rise of 2, gain becomes exactly
                    // 2 and loss 0, so every RSI is 100.
                    int n = Math.min(i, RSI_PERIODS[p]);
                    gain[p] = (gain[p] * (n - 1) + Math.max(change, 0)) / n;
                    loss[p] = (loss[p] * (n - 1) + Math.max(-change, 0)) / n;
                }
            }
            for (int p = 0; p < RSI_PERIODS.length; p++) {
                double total = gain[p] + loss[p];
                // No gain and no loss, as on the first entry, gives 50.
                rsi[p] = total == 0 ? 50 : (float) (gain[p] / total * 100);
            }
            // Only the first three periods reach the entry.
            entry.rsi1 = rsi[0];
            entry.rsi2 = rsi[1];
            entry.rsi3 = rsi[2];
        }
    }

    /**
     * Averages up to period closes ending at index, using fewer near the start of the list.
     */
    private float closeAverage(int index, int period) {
        int from = Math.max(0, index - period + 1);
        double sum = 0;
        for (int i = from; i <= index; i++) {
            sum += entryList.get(i).close;
        }
        return (float) (sum / (index - from + 1));
    }

    /**
     * K 线在 [start, end) 内的最低价、最高价，以及各指标的极值
     */
    public void computeMinMax(int start, int end, List<StockIndex> stockIndexList) {
        minY = Float.MAX_VALUE;
        maxY = -Float.MAX_VALUE;
        for (int i = start; i < end; i++) {
            Entry entry = entryList.get(i);
            // Strict comparisons keep the earliest index when an extreme repeats.
            if (entry.low < minY) {
                minY = entry.low;
                minYIndex = i;
            }
            if (entry.high > maxY) {
                maxY = entry.high;
                maxYIndex = i;
            }
        }
        // An empty range leaves minY at Float.MAX_VALUE until computeIndexMinMax sets it to 0.
        computeIndexMinMax(start, end, stockIndexList);
    }

    /**
     * 分时线在 [start, end) 内的极值，包括价格和均价
     */
    public void computeTimeLineMinMax(int start, int end, List<StockIndex> stockIndexList) {
        minY = Float.MAX_VALUE;
        maxY = -Float.MAX_VALUE;
        for (int i = start; i < end; i++) {
            Entry entry = entryList.get(i);
            if (entry.close < minY) {
                minY = entry.close;
                minYIndex = i;
            }
            if (entry.close > maxY) {
                maxY = entry.close;
                maxYIndex = i;
            }
            // An average of 0 means the source had none.
            if (entry.average > 0 && entry.average < minY) {
                minY = entry.average;
                minYIndex = i;
            }
            // No positive check is needed here, because an average of 0 can exceed maxY only when
            // every close seen so far is below 0.
            if (entry.average > maxY) {
                maxY = entry.average;
                maxYIndex = i;
            }
        }
        computeIndexMinMax(start, end, stockIndexList);
    }

    /**
     * Lets each index collect its extremes over the same range. An empty range leaves every
     * extreme at 0.
     */
    private void computeIndexMinMax(int start, int end, List<StockIndex> stockIndexList) {
        if (start >= end) {
            minY = maxY = 0;
            minYIndex = maxYIndex = 0;
        }
        for (StockIndex stockIndex : stockIndexList) {
            if (start >= end) {
                stockIndex.setMinY(0);
                stockIndex.setMaxY(0);
                continue;
            }
            // Each index starts from opposite extremes and is given every entry in the range
            // through its own computeMinMax.
            stockIndex.setMinY(Float.MAX_VALUE);
            stockIndex.setMaxY(-Float.MAX_VALUE);
            for (int i = start; i < end; i++) {
                stockIndex.computeMinMax(i, entryList.get(i));
            }
        }
    }

    public float getMinY() {
        return minY;
    }

    public float getMaxY() {
        return maxY;
    }

    /**
     * This is 0 after an empty range.
     */
    public float getDeltaY() {
        return maxY - minY;
    }

    public int getMinYIndex() {
        return minYIndex;
    }

    public int getMaxYIndex() {
        return maxYIndex;
    }

    public float getPreClose() {
        return preClose;
    }

    public void setPreClose(float preClose) {
        this.preClose = preClose;
    }

    public int getHighlightIndex() {
        return highlightIndex;
    }

    public void setHighlightIndex(int highlightIndex) {
        this.highlightIndex = highlightIndex;
    }

    /**
     * 高亮的数据点，下标越界时为 null
     */
    public Entry getHighlightEntry() {
        return highlightIndex >= 0 && highlightIndex < entryList.size() ? entryList.get(highlightIndex) : null;
    }

    public float getTargetMax() {
        return targetMax;
    }

    public void setTargetMax(float targetMax) {
        this.targetMax = targetMax;
    }

    public float getTargetMin() {
        return targetMin;
    }

    public void setTargetMin(float targetMin) {
        this.targetMin = targetMin;
    }

    public String getFollowTime() {
        return followTime;
    }

    public void setFollowTime(String followTime) {
        this.followTime = followTime;
    }

    public String getUnFollowTime() {
        return unFollowTime;
    }

    public void setUnFollowTime(String unFollowTime) {
        this.unFollowTime = unFollowTime;
    }

    public String getOperatingTime() {
        return operatingTime;
    }

    public void setOperatingTime(String operatingTime) {
        this.operatingTime = operatingTime;
    }

    public List<String> getOperatedTimes() {
        return operatedTimes;
    }

    public void setOperatedTimes(List<String> operatedTimes) {
        this.operatedTimes = operatedTimes;
    }
}
