/*
 * Holds two lists of orders, one as current orders and one as history.
 */
package com.telrobex.stock.quote.simulatedTrading.model;

import java.util.List;

public class SimulatedCancelResult {
    public List<SimulatedOrder> orders;
    public List<SimulatedOrder> history;
}
