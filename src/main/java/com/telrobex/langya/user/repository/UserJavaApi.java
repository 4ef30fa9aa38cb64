/*
 * An empty interface with no methods, so no request can be made through it.
 */
package com.telrobex.langya.user.repository;

public interface UserJavaApi {
}
