/*
 * A Url handler that Apis registers under its alias and selects by request header.
 */
package com.telrobex.platform.architecture.api;

public interface UrlExtension extends Url {
    String getAlias();
}
