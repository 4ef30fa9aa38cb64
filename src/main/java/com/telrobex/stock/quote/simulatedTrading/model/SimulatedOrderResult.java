/*
 * Holds an order number and a type, both kept as strings.
 */
package com.telrobex.stock.quote.simulatedTrading.model;

public class SimulatedOrderResult {
    public String orderNo;
    public String type;
}
