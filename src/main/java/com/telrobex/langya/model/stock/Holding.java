/*
 * One stock position in a contest account, holding buy and sell totals, amounts, cost, current
 * price, floating income, yield, market value and position. Most getters return a stored field
 * directly. costTotal derives net spend, the two percent helpers format strings, and compareTo
 * orders holdings by yield.
 */
package com.telrobex.langya.model.stock;

import java.io.Serializable;

/**
 * 持仓信息
 */
public class Holding implements Serializable, Comparable<Holding> {
    public String ListID;
    public String AccountID;
    public int ContestID;
    public String InnerCode;
    public String StockCode;

    public String StockName;
    /**
     * 1：上证，2深证
     */
    public int Market;
    /**
     * 总买入
     */
    public float TotalBuy;
    /**
     * 总卖出
     */
    public float TotalSell;
    /**
     * 成本价  总买入金额/总买入数量
     */
    public float UnitPrice;
    // 成交均价、平均成本

    /**
     * 持仓
     */
    public int ActionAmount;
    public int TotalBuyAmount;
    public int TotalSellAmount;
    public int TodaySellAmount;
    /**
     * 现价
     */
    public float UnitMarketPrice;
    // 现价
    /**
     * （当前现价 -平均成本）*股票数量
     */
    public float FloatIncome;
    // 盈亏
    /**
     * 累计浮动盈亏/累计买入成交金额
     */
    public float FloatYield;
    // 收益率
    /**
     * 实时市值
     */
    public float MarketValue;
    public float Position;

    /**
     * 实时市值
     *
     * @return
     */
    public float marketValue() {
        return MarketValue;
    }

    /**
     * 现价
     */
    public float priceCurrent() {
        return UnitMarketPrice;
    }

    /**
     * 成本价
     *
     * @return
     */
    public float costAverage() {
        return UnitPrice;
    }

    /**
     * 总成本
     */
    public float costTotal() {
        // Absolute values make the result independent of the sign each total is stored with;
        // TotalBuy 10000 and TotalSell -4000 give 10000 - 4000 = 6000.
        return Math.abs(TotalBuy) - Math.abs(TotalSell);
    }

    /**
     * 盈亏
     */
    public float profitLoss() {
        return FloatIncome;
    }

    /**
     * 收益百分比
     */
    public String earningPercent() {
        // %s uses the float's default string form, so the number of decimals varies: 3.5 becomes
        // "3.5%" and 3.25 becomes "3.25%".
        return String.format("%s%s", FloatYield, "%");
    }

    /**
     * 仓位百分比
     */
    public String shippingPercent() {
        // Same untrimmed float formatting as earningPercent, applied to Position.
        return String.format("%s%s", Position, "%");
    }

    @Override
    public int compareTo(Holding another) {
        // Sorts in descending order of FloatYield, so higher yields come first: a yield of 8
        // compared with 3 returns -1.
        return FloatYield - another.FloatYield > 0 ? -1 : FloatYield - another.FloatYield == 0 ? 0 : 1;
    }
}
