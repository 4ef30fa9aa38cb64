/*
 * Empty marker interface for presenter types; it declares no methods.
 */
package com.telrobex.langya.base;

public interface BasePresenter {
}
