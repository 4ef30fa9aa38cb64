/*
 * Registers HOST_LIVE under the "api" key and reports ALIAS_LIVE as its alias, the same alias
 * REDIRECT_LIVE is built from.
 */
package com.telrobex.stock.repository;

import com.telrobex.platform.common.api.configurator.UrlExtensionConfigurator;

public class LiveApiConfigurator extends UrlExtensionConfigurator {
    public LiveApiConfigurator() {
        addHost("api", QuoteApi.HOST_LIVE);
    }

    @Override
    public String getAlias() {
        return QuoteApi.ALIAS_LIVE;
    }
}
