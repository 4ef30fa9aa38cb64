package com.telrobex.platform.utils;

import android.content.Context;
import android.os.Build;

import androidx.core.content.ContextCompat;

/**
 * The platform's version checks: those of hello.base.utils.SDKCompat plus getColor and isM.
 */
public class SDKCompat extends hello.base.utils.SDKCompat {

    public static boolean isM() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    }

    public static int getColor(Context context, int resId) {
        return ContextCompat.getColor(context, resId);
    }
}
