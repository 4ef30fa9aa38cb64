/*
 * Wraps the string passed to the constructor in the change field.
 */
package com.telrobex.langya.model.stock;

public class StockJS {

    public String change;

    public StockJS(String json) {
        this.change = json;
    }

}
