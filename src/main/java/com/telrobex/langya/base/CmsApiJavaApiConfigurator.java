/*
 * URL extension configurator that registers one fixed host under the "api" key and identifies
 * itself by the alias that getAlias returns.
 */
package com.telrobex.langya.base;

import com.telrobex.platform.common.api.configurator.UrlExtensionConfigurator;

public class CmsApiJavaApiConfigurator extends UrlExtensionConfigurator {

    String host = "https://cms-api.service.example";

    public  CmsApiJavaApiConfigurator() {
        addHost("api", host);
    }

    @Override
    public String getAlias() {
        return "cms-api-java";
    }
}
