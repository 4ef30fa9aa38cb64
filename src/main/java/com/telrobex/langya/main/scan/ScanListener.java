/*
 * Callback from the tip panels for confirm or cancel presses.
 */
package com.telrobex.langya.main.scan;

public interface ScanListener {
    public void confirm();

    public void cancel();
}
