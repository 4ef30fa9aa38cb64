/*
 * Plain data holder for a stock's codes and name, of which StockMarket reads name and yyTicket.
 */
package com.telrobex.vipteam.combination.model;

/**
 * 说明：股票对象
 */
public class Stock {
    public String symbol;
    public String yyMarket;
    public String yyTicket;
    public String name;
}
