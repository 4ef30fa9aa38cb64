/*
 * Adds nothing to LiveApiConfigurator, so it registers the same host and alias.
 */
package com.telrobex.stock.repository;

public class LiveApiRealConfigurator extends LiveApiConfigurator {
}
