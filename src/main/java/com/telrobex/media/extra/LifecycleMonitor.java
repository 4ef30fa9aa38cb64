/*
 * Counts Activities across the app once it is registered as lifecycle callbacks, and notifies
 * listeners on transitions. numExist counts Activities that are created and not yet destroyed; it
 * drives LiveCallback, with true when it rises from 0 and false when it falls back to 0. numActive
 * counts Activities that are started and not yet stopped; it drives BackgroundCallback, with false
 * when it rises from 0 and true when it returns to 0. activityTop holds the last Activity started
 * or resumed.
 */
package com.telrobex.media.extra;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

/**
 * 应用生命周期监听
 */
public class LifecycleMonitor implements Application.ActivityLifecycleCallbacks {

    private Activity activityTop;
    /**
     * Each list holds a callback at most once, and add and remove ignore null. A callback must not
     * add or remove listeners while it is being notified, because the loops iterate these lists
     * directly.
     */
    private final List<BackgroundCallback> listBackground = new ArrayList<>();
    private final List<LiveCallback> listLife = new ArrayList<>();
    private int numActive = 0;
    private int numExist = 0;

    public interface LiveCallback {
        void onLiveChanged(boolean isLive);
    }

    public interface BackgroundCallback {
        void onBackgroundChanged(boolean isBackground);
    }

    public Activity getTopActivity() {
        return activityTop;
    }

    public int getNumActive() {
        return numActive;
    }

    public boolean isBackground() {
        return numActive == 0;
    }

    public int getNumExist() {
        return numExist;
    }

    public boolean isExit() {
        return numExist == 0;
    }

    public void addBackgroundCallback(BackgroundCallback callback) {
        if (callback != null
                && !listBackground.contains(callback)) {
            listBackground.add(callback);
        }
    }

    public void removeBackgroundCallback(BackgroundCallback callback) {
        if (callback != null
                && listBackground.contains(callback)) {
            listBackground.remove(callback);
        }
    }

    public void addLiveCallback(LiveCallback callback) {
        if (callback != null
                && !listLife.contains(callback)) {
            listLife.add(callback);
        }
    }

    public void removeLiveCallback(LiveCallback callback) {
        if (callback != null
                && listLife.contains(callback)) {
            listLife.remove(callback);
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        // Post-increment tests the old value, so only the first Activity notifies: the second
        // create sees 1, stores 2 and returns.
        if (numExist ++ != 0) {
            return;
        }
        if (listLife.isEmpty()) {
            return;
        }
        for (LiveCallback callback : listLife) {
            callback.onLiveChanged(true);
        }
    }

    @Override
    public void onActivityStarted(Activity activity) {
        this.activityTop = activity;
        // When A opens B, B starts (1→2) before A stops (2→1), so the count never reaches 0 and no
        // background change fires.
        if (numActive ++ != 0) {
            return;
        }
        if (listBackground.isEmpty()) {
            return;
        }
        for (BackgroundCallback callback : listBackground) {
            callback.onBackgroundChanged(false);
        }
    }

    @Override
    public void onActivityResumed(Activity activity) {
        this.activityTop = activity;
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
        // Pre-decrement tests the new value, so listeners fire only when the last started Activity
        // stops.
        if (-- numActive != 0) {
            return;
        }
        if (listBackground.isEmpty()) {
            return;
        }
        for (BackgroundCallback callback : listBackground) {
            callback.onBackgroundChanged(true);
        }
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        if (-- numExist != 0) {
            return;
        }
        // Cleared only when no Activity remains.
        activityTop = null;
        if (listLife.isEmpty()) {
            return;
        }
        for (LiveCallback callback : listLife) {
            callback.onLiveChanged(false);
        }
    }
}
