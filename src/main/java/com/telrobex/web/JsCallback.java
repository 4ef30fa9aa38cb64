/*
 * Single-method callback that receives a value of its generic type.
 */
package com.telrobex.web;

public interface JsCallback<Type> {

    void onCallback(Type type);
}
