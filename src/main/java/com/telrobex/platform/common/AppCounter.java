/*
 * Tracks the app's activities through lifecycle callbacks: numExist counts created minus
 * destroyed, numActive counts started minus stopped, and the most recently started BaseActivity is
 * kept for lookup. The counters change only when the framework calls these callbacks, so the
 * instance must be registered with the Application.
 */
package com.telrobex.platform.common;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.telrobex.platform.common.base.BaseActivity;

public class AppCounter implements Application.ActivityLifecycleCallbacks {

    protected int numActive;

    protected int numExist;

    protected BaseActivity activityActive;

    public BaseActivity getActiveActivity() {
        return activityActive;
    }

    public boolean isBackground() {
        // Background means activities still exist but none is started.
        return numExist > 0 && numActive == 0;
    }

    public boolean isExit() {
        return numExist == 0 && numActive == 0;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle bundle) {
        numExist++;
    }

    @Override
    public void onActivityStarted(Activity activity) {
        numActive++;

        if (!(activity instanceof BaseActivity)) {
            return;
        }

        // Activities that are not BaseActivity are still counted above but never replace the
        // stored one, which also stays set after it is stopped.
        activityActive = (BaseActivity) activity;
    }

    @Override
    public void onActivityResumed(Activity activity) {

    }

    @Override
    public void onActivityPaused(Activity activity) {

    }

    @Override
    public void onActivityStopped(Activity activity) {
        numActive--;
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {

    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        numExist--;

        if (activityActive != activity) {
            return;
        }

        activityActive = null;
    }

}
