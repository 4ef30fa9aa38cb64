/*
 * Tracks the app's activities through Application lifecycle callbacks and must be registered with
 * registerActivityLifecycleCallbacks to receive events. numExist counts activities created minus
 * destroyed, and the activities list holds those started but not yet stopped. LiveCallback
 * listeners get true when the first activity is created and false when numExist drops back to
 * zero. BackgroundCallback listeners get false on each start and true when the last started
 * activity stops.
 */
package com.telrobex.io.socket;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

public class LifecycleMonitor implements Application.ActivityLifecycleCallbacks {

    private final List<BackgroundCallback> listBackground = new ArrayList<>();
    private final List<LiveCallback> listLife = new ArrayList<>();
    private int numExist = 0;
    private int numActive = 0;
    /**
     * Set on every start and resume, so it follows the last activity brought forward. It is
     * cleared only when the last activity is destroyed.
     */
    private Activity activityTop;
    private List<Activity> activities = new ArrayList<>();

    public LifecycleMonitor() {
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

    /**
     * 前后台通知
     */

    public interface BackgroundCallback {

        void onBackgroundChanged(boolean background);
    }

    public void addBackgroundCallback(BackgroundCallback callback) {
        // Null and already-registered callbacks are ignored, so a callback is notified at most
        // once per event.
        if (callback == null || listBackground.contains(callback)) {
            return;
        }
        listBackground.add(callback);
    }

    public void removeBackgroundCallback(BackgroundCallback callback) {
        if (callback == null || !listBackground.contains(callback)) {
            return;
        }
        listBackground.remove(callback);
    }

    /**
     * 进程生命周期通知
     */

    public interface LiveCallback {

        void onLiveChanged(boolean live);
    }

    public void addLiveCallback(LiveCallback callback) {
        if (callback == null || listLife.contains(callback)) {
            return;
        }
        listLife.add(callback);
    }

    public void removeLiveCallback(LiveCallback callback) {
        if (callback == null || !listLife.contains(callback)) {
            return;
        }
        listLife.remove(callback);
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle bundle) {
        // 在栈顶的activity只会有一个onCreated事件，这里可以认为是进程的生命周期
        if (numExist++ != 0) {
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
        activityTop = activity;
        activities.add(activity);
        numActive = activities.size();
        if (activities.size() < 1) return;
        if (listBackground.isEmpty()) {
            return;
        }
        // This runs on every start, not only on the change from background, so listeners can
        // receive false several times in a row.
        for (BackgroundCallback callback : listBackground) {
            callback.onBackgroundChanged(false);
        }
    }

    @Override
    public void onActivityResumed(Activity activity) {
        activityTop = activity;
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
        activities.remove(activity);
        numActive = activities.size();
        // Background is reported only when no started activity remains. For example, stopping one
        // of two started activities leaves a size of 1 and returns here.
        if (activities.size() > 0) return;
        if (listBackground.isEmpty()) {
            return;
        }
        for (BackgroundCallback callback : listBackground) {
            callback.onBackgroundChanged(true);
        }
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        // 最后一个activity销毁时，可以认定为进程的生命周期结束
        if (--numExist != 0) {
            return;
        }
        activityTop = null;
        if (listLife.isEmpty()) {
            return;
        }
        for (LiveCallback callback : listLife) {
            callback.onLiveChanged(false);
        }
    }
}
