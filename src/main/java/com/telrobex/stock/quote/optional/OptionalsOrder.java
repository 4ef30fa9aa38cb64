/*
 * Sort orders for the watchlist: unsorted, or price or change, each descending or ascending.
 */
package com.telrobex.stock.quote.optional;

public enum OptionalsOrder
    {
    NONE,
    PRICE_DESC,
    PRICE_ASC,
    VARY_DESC,
    VARY_ASC,
    }
