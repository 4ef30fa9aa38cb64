/*
 * URL extension configurator that registers one fixed host under the "api" key and identifies
 * itself by the alias that getAlias returns.
 */
package com.telrobex.langya.base;

import com.telrobex.platform.common.api.configurator.UrlExtensionConfigurator;

public class UserJavaApiConfigurator extends UrlExtensionConfigurator {

    String host = "https://user.service.example";

    public  UserJavaApiConfigurator() {
        addHost("api", host);
    }

    @Override
    public String getAlias() {
        return "user-java";
    }

}
