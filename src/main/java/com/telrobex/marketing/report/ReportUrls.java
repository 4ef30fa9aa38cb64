/*
 * Registers the report server's host under the "api" key for ApiManager.
 */
package com.telrobex.marketing.report;

import com.telrobex.platform.common.api.configurator.UrlConfigurator;

public class ReportUrls extends UrlConfigurator {
    public ReportUrls() {
        addHost("api", "https://report.example");
    }
}
