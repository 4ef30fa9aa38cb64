/*
 * Holds one stock holding's prices, amounts and counts, all kept as strings, so callers must parse
 * them before any arithmetic.
 */
package com.telrobex.stock.quote.simulatedTrading.model;

public class SimulatedPosition {
    public String stockCode; // 股票代码
    public String stockName; // 股票名称
    public String market; // 市场
    public String codeType; // 商品类型
    public String bugAvg; // 买入均价
    public String stockPrice; // 股票市价
    public String profit; // 盈亏金额
    public String stockSum; // 股票数量
    public String stockBalanceSum; // 股票可用数量
    /**
     * These four fields have no label and are filled like the others.
     */
    public String profitrate;
    public String marketValue;
    public String upPrice;
    public String downPrice;
}
