/*
 * Holds an account's stock info from getStockInfo, all as strings.
 */
package com.telrobex.stock.quote.simulatedTrading.model;

public class SimulatedStock {
    public String accountId;
    public String stockCode;
    public String balance;
    public String upPrice;
    public String downPrice;
}
