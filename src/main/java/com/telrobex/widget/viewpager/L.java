/*
 * Debug logger that formats with String.format and logs under a fixed tag.
 */
package com.telrobex.widget.viewpager;

import android.util.Log;

public class L {

    public static void d(String message, Object ... args) {
        Log.d("Nora", String.format(message, args));
    }
}
