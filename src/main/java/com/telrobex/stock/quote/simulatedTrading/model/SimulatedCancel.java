/*
 * Holds a type string and a message as two public fields.
 */
package com.telrobex.stock.quote.simulatedTrading.model;

public class SimulatedCancel {
    public String type;
    public String msg;
}
