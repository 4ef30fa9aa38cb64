/*
 * Holds only constants: two hosts, their aliases, and redirect header values built as
 * "redirect-alias:" plus each alias.
 */
package com.telrobex.stock.repository;

public interface StockApi {

    String HOST_STOCK = "http://quotengw.example/";
    String HOST_LIVE = "http://live-api.example/";

    String ALIAS_STOCK = "stock_ngw";
    String ALIAS_LIVE = "telrobex_live";

    String REDIRECT_STOCK = "redirect-alias:"+ALIAS_STOCK;
    String REDIRECT_LIVE = "redirect-alias:"+ALIAS_LIVE;
}
