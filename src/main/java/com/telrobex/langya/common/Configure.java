package com.telrobex.langya.common;

/**
 * Settings that ship with the app.
 */
public class Configure {

    /**
     * The MSA certificate (PEM) for reading the device's OAID. None ships with this build, so the
     * report asks the server for it (Marketing) and falls back to this empty one.
     */
    public static String loadMSAPem(boolean debug) {
        return "";
    }
}
