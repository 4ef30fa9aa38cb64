/*
 * Plain serializable record of one user's account in a stock contest, holding asset, profit,
 * ranking and trade-count fields with no logic of its own. AccountResult reads TotalAssets,
 * Available, MarketValue, ContestSourceAssets, FloatProfit and DayProfit to derive the figures it
 * formats.
 */
package com.telrobex.langya.model.stock;

import java.io.Serializable;

public class Account implements Serializable {

    public String Id;
    public String AccountID;
    public int ContestID;
    public String ContestName;
    public int ContestFlag;//比赛赛制
    /**
     * 状态:是否经过补发1，未补发0
     */
    public int Flag;
    /**
     * 0: 不能买卖，1:能买卖
     */
    public int OpenState;
    public int UserID;
    public String UserName;
    /**
     * 总资产
     */
    public float TotalAssets;
    /**
     * 可用资金
     */
    public float Available;
    /**
     * 市值
     */
    public float MarketValue;
    /**
     * 昨日资产
     */
    public float LastAssets;
    /**
     * 原始净值
     */
    public float ContestSourceAssets;
    /**
     * 今日盈亏
     */
    public float DayProfit;
    /**
     * 总收益率
     */
    public float FloatProfit;
    /**
     * 排行
     */
    public String rankedTotal;
    /**
     * 选股获得奖牌数量
     */
    public int SellTradeNumber;
    /**
     * 购买次数
     */
    public int TradeNumber;
    /**
     * 获得奖牌
     */
    public float WinTradeNumber;
    /**
     * 持仓股票数量
     */
    public int StockNumber;
    /**
     * These trade times are kept exactly as received, as strings; nothing here parses them.
     */
    public String AddTime;
    public String FirstTradeTime;
    public String LastTradeTime;
    public int HoldingDays;


}
