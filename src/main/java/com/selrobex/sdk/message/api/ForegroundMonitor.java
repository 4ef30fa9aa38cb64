/*
 * Tracks whether the app has a resumed activity, and treats it as gone to the background only when
 * a pause is not followed by a resume within BACKGROUND_DELAY_MS. init creates one static instance
 * and registers it for activity lifecycle callbacks; getInstance and getInstanceForContext create
 * it on demand, and requireInstance throws if it does not exist yet. onActivityResumed cancels any
 * pending background check and calls onForeground only on a background-to-foreground change.
 * onActivityPaused schedules a check on the handler that clears foreground and calls onBackground.
 * The foreground and paused flags are shared between the callbacks and that delayed task.
 */
package com.selrobex.sdk.message.api;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;

import com.selrobex.sdk.message.Logger;
import com.selrobex.sdk.message.client.YRMarketConfig;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 前后台检测
 */
public class ForegroundMonitor implements Application.ActivityLifecycleCallbacks {

    /** 静态实例 */
    private static ForegroundMonitor instance;

    /** 表示当前是否在前台 */
    private boolean foreground = false;

    /** 表示当前的Activity是否已经暂停 */
    private boolean paused = true;

    /** 用来执行runable的handler */
    private Handler handler;

    /** 监听前后台改变的接口list */
    private List<ForegroundListener> listeners;

    /** 后台检测任务 */
    private Runnable backgroundTask;

    /** 判定切到后台的延迟时长 */
    public static final long BACKGROUND_DELAY_MS = 500L;

    /** 日志 */
    private final Logger logger = YRMarketConfig.instance.getLogger();

    public ForegroundMonitor() {
        // The no-argument Handler binds to the Looper of the constructing thread, so the instance
        // must be created on a thread with a Looper; the delayed background check then runs on
        // that thread.
        this.handler = new Handler();
        // A copy-on-write list lets listeners be added or removed while a notification loop
        // iterates, without a ConcurrentModificationException.
        this.listeners = new CopyOnWriteArrayList<>();
    }

    /**
     * 监听Activity生命周期
     * @param activity 具体的Activity
     */
    @Override
    public void onActivityResumed(Activity activity) {
        this.paused = false;
        boolean wasBackground = !this.foreground;
        this.foreground = true;
        // Cancelling the pending check means a pause followed quickly by a resume, such as one
        // activity handing over to another, never reports background.
        if(this.backgroundTask != null) {
            this.handler.removeCallbacks(this.backgroundTask);
        }

        // Example: activity A pauses and B resumes 100 ms later; foreground is still true, so
        // wasBackground is false and no onForeground is sent.
        if(wasBackground) {
            for (ForegroundListener l : this.listeners) {
                // One failing listener is logged and skipped, so the remaining listeners are still
                // notified.
                try {
                    l.onForeground();
                } catch (Exception e) {
                    logger.d(getClass().getName(),"Listener threw exception!:" + e.toString());
                }
            }
        } else {
            logger.d(getClass().getName(),"still foreground");
        }
    }

    @Override
    public void onActivityPaused(Activity activity) {
        this.paused = true;
        // Only the latest pause keeps a timer; the field holds the Runnable so a later resume or
        // pause can remove it.
        if(this.backgroundTask != null) {
            this.handler.removeCallbacks(this.backgroundTask);
        }
        this.handler.postDelayed(this.backgroundTask = new Runnable() {
            @Override
            public void run() {
                // Requiring foreground as well as paused stops a second onBackground from firing
                // while the app is already in the background.
                if(foreground && paused) {
                    foreground = false;
                    logger.d(getClass().getName(),"went background");

                    for (ForegroundListener l : listeners) {
                        try {
                            l.onBackground();
                        } catch (Exception e) {
                            logger.d(getClass().getName(),"Listener threw exception!:" + e.toString());
                        }
                    }
                } else {
                    logger.d(getClass().getName(),"still foreground");
                }
            }
        }, BACKGROUND_DELAY_MS);
    }

    /**
     * 初始化前后台检测类
     * @param application Application
     */
    public static ForegroundMonitor init(Application application) {
        // This check is not synchronized; a later call returns the existing instance and ignores
        // its argument.
        if(instance == null) {
            instance = new ForegroundMonitor();
            application.registerActivityLifecycleCallbacks(instance);
        }
        return instance;
    }

    /**
     * 当前应用是否处于前台
     * @return 前台返回true，后台返回false
     */
    public boolean isForeground() {
        return this.foreground;
    }

    /**
     * 初始化之后返回对象
     * @param application Application
     */
    public static ForegroundMonitor getInstance(Application application) {
        if(instance == null) {
            init(application);
        }
        return instance;
    }

    /**
     * 通过context返回对象
     * @param context 需要的当前的context
     */
    public static ForegroundMonitor getInstanceForContext(Context context) {
        if(instance == null) {
            Context appContext = context.getApplicationContext();
            // For an Activity or Service, getApplicationContext returns the Application, so the
            // monitor can be created here; any other context type throws.
            if(appContext instanceof Application) {
                return init((Application) appContext);
            }
            throw new IllegalStateException("Foreground is not initialised and cannot obtain the Application object");
        }
        return instance;
    }

    /**
     * 当前应用是否处于后台
     * @return 后台返回true，前台返回false
     */
    public boolean isBackground() {
        return !this.foreground;
    }

    /**
     * 移除前后台监听
     * @param listener 需要移除的前后台监听接口
     */
    public void removeListener(ForegroundListener listener) {
        this.listeners.remove(listener);
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle bundle) {}

    @Override
    public void onActivityStarted(Activity activity) {}

    @Override
    public void onActivityStopped(Activity activity) {}

    @Override
    public void onActivityDestroyed(Activity activity) {}

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {}

    /**
     * 获取对象实例（未进行初始化时抛出异常）
     * @return instance对象
     */
    public static ForegroundMonitor requireInstance() {
        if(instance == null) {
            throw new IllegalStateException("Foreground is not initialised - invoke at least once with parameterised init/get");
        }
        return instance;
    }

    /**
     * 添加前后台监听
     * @param listener 需要添加的listener
     */
    public void addListener(ForegroundListener listener) {
        // Duplicates are kept, so a listener added twice is notified twice, and removeListener
        // removes only one occurrence.
        this.listeners.add(listener);
    }

    /**
     * 前后台监听接口，返回前后台动作
     */
    public interface ForegroundListener {
        /** 到前台时执行的 */
        void onForeground();

        /** 到后台时执行的 */
        void onBackground();
    }
}
