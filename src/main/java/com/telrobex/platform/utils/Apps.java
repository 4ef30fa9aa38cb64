package com.telrobex.platform.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

/**
 * Values the build writes into the manifest's application meta-data.
 */
public class Apps {

    /**
     * The install channel, meta-data "CHANNEL" (the header name UrlConfigurator sends it under).
     */
    public static String getChannel(Context context) {
        return manifestMeta(context, "CHANNEL");
    }

    /**
     * The meta-data value of the key as text; null when it is missing.
     */
    public static String manifestMeta(Context context, String key) {
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            if (info.metaData == null) return null;
            Object value = info.metaData.get(key);
            return value == null ? null : String.valueOf(value);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
