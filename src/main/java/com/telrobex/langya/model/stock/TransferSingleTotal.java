/*
 * Holds the summary for one stock position: buy and sell totals and share counts, cost and market
 * prices, price change, yield, position share and the first and last trading times. The two
 * methods turn FloatYield and Position into two-decimal percent strings for display.
 */
package com.telrobex.langya.model.stock;

import java.io.Serializable;

public class TransferSingleTotal implements Serializable {

    public float Position;
    /** 盈亏率 */
    public float FloatYield;

    public String ListID;
    public String Market;
    public float MarketTotalPrice;
    /** 证券代码 */
    public String StockCode;
    /** 证券简称 */
    public String StockName;
    /** 总买入金额   */
    public float TotalBuy;
    /** 买入股数    */
    public int TotalBuyAmount;
    /** 总价  */
    public float TotalPrice;
    /** 总卖出金额  */
    public float TotalSell;
    /** 卖出股数  */
    public int TotalSellAmount;
    /** 市价 */
    public float UnitMarketPrice;
    /** 成本价 */
    public float UnitPrice;
    public String UserID;
    /** 涨跌 */
    public float updown;
    /** 涨跌率  */
    public float updownrate;


    public String InnerCode;
    /** 交易周期 */
    public int CycleDays;
    /** 交易股数 */
    public int ActionAmount;
    public float FloatIncome;
    /** 最新交易日  */
    public String LastTradingTime;
    public float LastAssets;
    public float SellUnitPrice;
    public float BuyUnitPrice;
    public String AccountID;
    /** 首次交易日 */
    public String FirstTradingTime;
    public int TodaySellAmount;
    public String ContestID;


    public String profitPercent() {
        // FloatYield is taken as already a percentage, so -3.456 shows as "-3.46%". Positive
        // values get no plus sign.
        return String.format("%.2f%s", FloatYield, "%");
    }

    public String shippingPercent() {
        // Uses the same format as profitPercent, e.g. a Position of 40 gives "40.00%".
        return String.format("%.2f%s", Position, "%");
    }
}
