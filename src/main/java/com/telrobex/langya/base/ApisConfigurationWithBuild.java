/*
 * Extends the shared API configurator and, once the parent constructor has run, registers the
 * release API and web hosts under the "api" and "web" keys.
 */
package com.telrobex.langya.base;

import android.content.Context;

public class ApisConfigurationWithBuild extends GlobalConfigurations.ApisConfigurator{

    public ApisConfigurationWithBuild(Context context) {
        super(context);
        addHost("api", API_RELEASE);
        addHost("web", WEB_RELEASE);
    }

}
