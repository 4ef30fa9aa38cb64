/*
 * Reads the app's package name and the screen size from a Context.
 */
package com.telrobex.chat.common.utils;

import android.content.Context;

public class DeviceUtil {

    /**
     * The app's package, which names its components.
     */
    public static String getAppName(Context context) {
        return context.getPackageName();
    }

    /**
     * Both sizes come from the resources' display metrics and are in physical pixels, not dp.
     */
    public static int getScreentWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreentHight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }
}
