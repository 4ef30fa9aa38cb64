/*
 * Ranking statistics for one account: its rank, win ratio, yields and assets, along with helpers
 * that format or derive display values.
 */
package com.telrobex.langya.model.stock;

import java.io.Serializable;

public class Ranking implements Serializable {
    public String StatisticsTime;
    public int Ranked;
    /**
     * 胜率
     */
    public float WinRatio; //胜率
    /**
     * 总收益率
     */
    public float Yield;

    /**
     * //昨日收益率
     */
    public float DYield;
    public int InitialNetAssets;
    public float TotalAssets;
    public float Available;

    /**
     * 排行百分比
     *
     * @return
     */
    public String profitPercent() {
        // Total yield to four decimals followed by a percent sign, for example 1.5 as "1.5000%".
        return String.format("%.4f%s", Yield, "%");
    }

    /**
     * 今日盈亏
     *
     * @return
     */
    public float profitToday() {
        // DYield is a percentage of the initial net assets: 2 * 100000 / 100 = 2000.
        return DYield * (float) InitialNetAssets / 100f;
    }

    /**
     * 实时市值
     *
     * @return
     */
    public float marketValue() {
        // Market value is taken as everything that is not available cash.
        return TotalAssets - Available;
    }

    public String assertRanking() {
        // A rank of 0 shows as "--".
        return Ranked == 0 ? "--" : String.valueOf(Ranked);
    }
}
