/*
 * Exposes a fixed platform name string through one static accessor.
 */
package com.telrobex.platform;

public class Platform {

    public static String getName() {
        return "Acme";
    }
}
