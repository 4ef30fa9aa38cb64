/*
 * Tracks whether the screen is non-interactive, treated here as locked, by polling PowerManager
 * each time update is called. Each update compares the polled value with the stored one. Only on a
 * change does it move the current value into lockPre, store the new one and notify subscribers,
 * which therefore read the new state. The protected constructor keeps creation inside this
 * package.
 */
package com.telrobex.library.common.runtime;

import android.content.Context;
import android.os.Build;
import android.os.PowerManager;

import com.telrobex.library.log.L;

import java.util.ArrayList;
import java.util.List;

public class Lock
{
    public interface Subscriber
    {
        void onLock(Lock lock);
    }

    /**
     * Both start false. After an unlock lockPre=true and lockCur=false, and they stay so until the
     * state changes again, because unchanged polls return early.
     */
    private boolean lockPre, lockCur;
    private List<Subscriber> subscribers = new ArrayList<>();

    protected Lock()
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

    public boolean isLock()
    {
        return lockCur;
    }

    public boolean isFromLock()
    {
        return !lockCur && lockPre;
    }

    public boolean update(Context context)
    {
        boolean locking = isLocking(context);
        if (lockCur == locking)
        {
            return false;
        }

        lockPre = lockCur;
        lockCur = locking;

        for (Subscriber subscriber : subscribers)
        {
            subscriber.onLock(this);
        }

        L.d(getClass().getName(), "Lock: cur=%s pre=%s", lockCur, lockPre);

        return true;
    }

    public static boolean isLocking(Context context)
    {
        PowerManager mPowerManager = (PowerManager)context.getSystemService(Context.POWER_SERVICE);
        if (null == mPowerManager)
        {
            // Without a PowerManager the screen counts as unlocked.
            return false;
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT_WATCH)
        {
            return !mPowerManager.isInteractive();
        }
        else
        {
            //noinspection deprecation
            return !mPowerManager.isScreenOn();
        }
    }
}
