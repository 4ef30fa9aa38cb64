/*
 * Tracks whether this app's process is in the foreground by polling ActivityManager each time
 * update is called. Only when the polled value differs does update shift the current value into
 * foregroundPre, store the new one and notify subscribers in registration order, so they see the
 * new state. update then returns true. The protected constructor keeps creation inside this
 * package.
 */
package com.telrobex.library.common.runtime;

import android.app.ActivityManager;
import android.content.Context;

import com.telrobex.library.log.L;

import java.util.ArrayList;
import java.util.List;

public class Running
{
    public interface Subscriber
    {
        void onRunning(Running running);
    }

    /**
     * Both start true, so the first poll that finds the app in the background counts as a change,
     * and isFromBackground stays false until a later return.
     */
    private boolean foregroundPre = true;
    private boolean foregroundCur = true;
    private List<Subscriber> subscribers = new ArrayList<>();

    protected Running()
    {
        super();
        // Empty protected constructor
    }

    public void addSubscriber(Subscriber subscriber)
    {
        if (null != subscriber && !subscribers.contains(subscriber))
        {
            subscribers.add(subscriber);
        }
    }

    public void removeSubscriber(Subscriber subscriber)
    {
        if (null != subscriber && subscribers.contains(subscriber))
        {
            subscribers.remove(subscriber);
        }
    }

    public boolean isForeground()
    {
        return foregroundCur;
    }

    public boolean isFromBackground()
    {
        return foregroundCur && !foregroundPre;
    }

    public boolean update(Context context)
    {
        boolean foreground = isRunningOnForeground(context);
        if (foregroundCur == foreground)
        {
            return false;
        }

        foregroundPre = foregroundCur;
        foregroundCur = foreground;

        for (Subscriber subscriber : subscribers)
        {
            subscriber.onRunning(this);
        }

        L.d(getClass().getName(), "Running: cur=%s pre=%s", foregroundCur, foregroundPre);

        return true;
    }

    public static boolean isRunningOnForeground(Context context)
    {
        ActivityManager activityManager = (ActivityManager)context.getSystemService(Context.ACTIVITY_SERVICE);

        for (ActivityManager.RunningAppProcessInfo appProcess : activityManager.getRunningAppProcesses())
        {
            // Only the process whose name equals the package name is checked, and only
            // IMPORTANCE_FOREGROUND counts. No match returns false.
            if (appProcess.processName.equals(context.getPackageName()))
            {
                return appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
            }
        }

        return false;
    }
}
