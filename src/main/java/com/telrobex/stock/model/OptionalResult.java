package com.telrobex.stock.model;

/**
 * Outcome of adding (is true) or removing (is false) a watchlist stock, with the server's message.
 */
public class OptionalResult {
    public String message;
    public boolean is;

    /** The stock's state afterwards: in the watchlist or not. */
    public boolean isOptional() {
        return is;
    }
}
