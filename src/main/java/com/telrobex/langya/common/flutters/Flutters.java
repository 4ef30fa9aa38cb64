/*
 * Empty static init hook: calling it with any Context has no effect.
 */
package com.telrobex.langya.common.flutters;

import android.content.Context;

public class Flutters {

    public static void init(Context context) {
    }


}
