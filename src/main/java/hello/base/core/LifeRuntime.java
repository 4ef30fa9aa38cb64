/*
 * Tracks app-wide activity state through one instance registered as the Application's activity
 * lifecycle callback. It keeps two counters: activities created but not yet destroyed, and
 * activities started but not yet stopped. When the started count crosses between 0 and 1, it sets
 * isSuspended and runs the suspend callbacks. When the created count does the same, it runs the
 * enter or exit callbacks. with must run before get, or get throws. Separate static helpers ask
 * system services whether the screen is interactive and how important the process is.
 */
package hello.base.core;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.PowerManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 生命运行时（全局设置）
 * @usage:
 *     在Application中注册：LifeRuntime.with(application);
 *     使用:
 *          在Activity中提供了是否后台，是否锁屏，是否前台和顶部Activity
 *          在ViewModel中，提供是否后台，是否锁屏和是否前台。
 *          在AppCallback中，提供App退出进入的回调方法。运有回调在主线程上
 */
public class LifeRuntime implements Application.ActivityLifecycleCallbacks {
    /** 静态生命运行时 */
    private static LifeRuntime lifeRuntime;

    /** 顶部的Activity */
    private Activity activityTop;
    /** 存在的Activity个数 */
    private int countActivityExist;
    /** 活动的Activity个数 */
    private int countActivityActive;
    /** 是否暂停 */
    private boolean isSuspended;
    /** 暂停回调 */
    private final List<SuspendCallback> suspendCallbacks = new ArrayList<>();
    /** App生命周期回调 */
    private final List<ExitCallback> exitCallbacks = new ArrayList<>();

    private LifeRuntime() {
    }

    /**
     * 注册生命运行时，随着APP周期
     * @param application 跟当前应用绑定
     */
    public static void with(Application application) {
        // The new instance is stored in the static field while it is registered; calling with
        // twice registers two instances, and get returns only the second.
        application.registerActivityLifecycleCallbacks(lifeRuntime = new LifeRuntime());
    }

    /**
     * 生命的运行时
     */
    public static LifeRuntime get() {
        if (lifeRuntime == null) {
            throw new IllegalStateException("LifeRuntime is not bind to Application");
        }
        return lifeRuntime;
    }

    /**
     * @return 返回顶部Activity
     */
    public Activity top() {
        // Set only in onActivityStarted and never cleared, so this is null before any start and
        // may still point to an activity that has stopped or been destroyed.
        return activityTop;
    }

    /**
     * @return 返回存在的Activity个数
     */
    public int exist() {
        return countActivityExist;
    }

    /**
     * @return 返回是否暂停了
     */
    public boolean isSuspended() {
        return isSuspended;
    }

    /**
     * 添加App暂停的回调
     * @param callback 暂停回调
     */
    public void addSuspendCallback(SuspendCallback callback) {
        // The contains check makes re-adding a callback a no-op; callbacks run in the order they
        // were added.
        if (callback != null && !suspendCallbacks.contains(callback)) {
            suspendCallbacks.add(callback);
        }

    }

    /**
     * 移除App暂停的回调
     * @param callback 暂停回调
     */
    public void removeSuspendCallback(SuspendCallback callback) {
        if (callback != null && suspendCallbacks.contains(callback)) {
            suspendCallbacks.remove(callback);
        }
    }

    /** 添加App退出回调 */
    public void addAppCallback(ExitCallback callback) {
        if (callback != null && !exitCallbacks.contains(callback)) {
            exitCallbacks.add(callback);
        }
    }

    /** 移除App退出回调 */
    public void removeAppCallback(ExitCallback callback) {
        if (callback != null && exitCallbacks.contains(callback)) {
            exitCallbacks.remove(callback);
        }
    }

    /**
     * 总Activity创建了，通知有新的APP进入
     * @param activity 新的Activity
     * @param bundle 保存的数据
     */
    @Override
    public void onActivityCreated(Activity activity, Bundle bundle) {
        // Only the 0→1 change notifies: the first created activity makes the count 1 and fires
        // onAppEnter, while a second one makes it 2 and returns.
        if (++countActivityExist != 1) {
            return;
        }
        for (ExitCallback exitCallback : exitCallbacks) {
            exitCallback.onAppEnter();
        }
    }

    /**
     * 总Activity, 通知当前Activity活动开始
     * @param activity 当前活动的Activity
     */
    @Override
    public void onActivityStarted(Activity activity) {
        activityTop = activity;
        // Both conditions are needed: the first start after launch brings the count to 1, but
        // isSuspended is still false, so nothing fires until a last stop has set it.
        if (++countActivityActive == 1 && isSuspended) {
            isSuspended = false;
            for (SuspendCallback suspendCallback : suspendCallbacks) {
                suspendCallback.onSuspendExit();
            }
        }
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {

    }

    /**
     * 总Activity, 通知当前Activity停止
     * @param activity 有Activity停止
     */
    @Override
    public void onActivityStopped(Activity activity) {
        // Only the last stop (1→0) suspends the app. When switching activities, Android starts the
        // new activity before stopping the old one, so the count goes 1→2→1 and nothing fires.
        if (--countActivityActive != 0) {
            return;
        }
        isSuspended = true;
        for (SuspendCallback suspendCallback : suspendCallbacks) {
            suspendCallback.onSuspendEnter();
        }
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {

    }

    /**
     * 总Activity, 通知有Activity销毁
     * @param activity 销毁的Activity
     */
    @Override
    public void onActivityDestroyed(Activity activity) {
        // Mirrors onActivityCreated: onAppExit fires only when the created count returns to 0.
        if (--countActivityExist != 0) {
            return;
        }
        for (ExitCallback exitCallback : exitCallbacks) {
            exitCallback.onAppExit();
        }
    }

    /**
     * 关于生命的回调
     */
    public interface ExitCallback {
        /** App 进入回调 */
        void onAppEnter();

        /** App 退出回调 */
        void onAppExit();
    }

    /**
     * 暂停回调
     */
    public interface SuspendCallback {
        /** App 暂停回调 */
        void onSuspendEnter();

        /** App 解除暂停回调 */
        void onSuspendExit();
    }

    /**
     * 当前活动是否锁屏了
     * @param context 上下文
     * @return 是否锁屏
     */
    public static boolean isLocking(Context context) {
        PowerManager manager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        if (manager == null) {
            return false;
        }
        // isInteractive is used from API 20 (KITKAT_WATCH) and isScreenOn below that; a missing
        // PowerManager is reported as not locked.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT_WATCH) {
            return !manager.isInteractive();
        }
        return !manager.isScreenOn();
    }

    /**
     * 当前活动是否后台运行
     * @param context 上下文
     * @return 是否后台运行
     */
    public static boolean isRunningOnBackground(Context context) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> activityProcesses = manager.getRunningAppProcesses();
        for (ActivityManager.RunningAppProcessInfo process : activityProcesses) {
            // Only the entry whose process name equals the package name decides; any importance
            // other than IMPORTANCE_FOREGROUND means background, and no matching entry returns
            // false.
            if (process.processName.equals(context.getPackageName())) {
                return process.importance != ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
            }
        }
        return false;
    }
}
