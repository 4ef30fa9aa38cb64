/*
 * Registers HOST_SELROBEX under the key "api". For each request, it rebuilds the URL through the
 * inherited redirectUrl and sets the Origin header to that host.
 */
package com.telrobex.stock.repository;

import com.telrobex.platform.common.api.configurator.UrlExtensionConfigurator;

import okhttp3.HttpUrl;
import okhttp3.Request;

public class SelroBexApiConfigurator extends UrlExtensionConfigurator{

    public SelroBexApiConfigurator() {
        addHost("api", SelroBexApi.HOST_SELROBEX);
    }

    @Override
    public Request onRequest(Request request) {
        HttpUrl.Builder builder = redirectUrl(request);
        Request newRequest = request.newBuilder()
                .header("Origin", SelroBexApi.HOST_SELROBEX)
                .url(builder.build())
                .build();
        return newRequest;
    }

    /**
     * Returns the alias named in SelroBexApi's REDIRECT_SELROBEX header.
     */
    @Override
    public String getAlias() {
        return SelroBexApi.ALIAS_SELROBEX;
    }
}
