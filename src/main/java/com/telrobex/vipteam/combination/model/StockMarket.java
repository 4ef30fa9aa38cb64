/*
 * Mutable data holder for one stock entry in a strategy room's selected list. Every price, date
 * and rate is held as a string, and nothing is computed here. The two getters return an empty
 * string instead of failing when the nested stock is missing.
 */
package com.telrobex.vipteam.combination.model;

/**
 * 说明：组合详情股票对象
 */
public class StockMarket {
    public String id;
    public String joinPrice;
    /**
     * 股票相关信息
     */
    public Stock stock;
    //当前价格
    public String lastPrice;
    public String upPrice;
    public String updatedAt;
    //上车日期
    public String joinDate;
    public String lastTime;
    public String outTime;
    public String timeStatus;
    public String defense;
    //持仓收益
    public String profit;
    //收益率
    public String profitRate;
    //下车状态
    public String status;
    public String target;
    //建仓时间
    public String createdAt;
    public String downPrice;
    //危险价格
    public String dangerPrice;
    // 空仓 用于标记  占位
    public int position;

    //获取股票名称
    public String getStockName() {
        if (stock == null) {
            return "";
        }
        return stock.name;
    }

    //获取股票代码
    public String getStockCode() {
        if (stock == null) {
            return "";
        }
        // The code given is yyTicket, not symbol.
        return stock.yyTicket;
    }

}
