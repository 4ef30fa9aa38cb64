/*
 * Starts Bugly crash reporting for the whole application, with Bugly's debug mode off.
 */
package com.telrobex.langya.common;

import android.app.Application;

import com.tencent.bugly.crashreport.CrashReport;

/**
 * Crash reporting through Bugly.
 */
public class BuglyHelper {

    public static void install(Application application) {
        CrashReport.initCrashReport(application, "YOUR_BUGLY_APPID", false);
    }
}
