/*
 * Registers HOST_STOCK under the "api" key and reports ALIAS_STOCK as its alias, the name that the
 * REDIRECT_STOCK header carries.
 */
package com.telrobex.stock.repository;

import com.telrobex.platform.common.api.configurator.UrlExtensionConfigurator;

public class QuoteApiConfigurator extends UrlExtensionConfigurator {

    public QuoteApiConfigurator() {
        addHost("api", QuoteApi.HOST_STOCK);
    }

    @Override
    public String getAlias() {
        return QuoteApi.ALIAS_STOCK;
    }
}
