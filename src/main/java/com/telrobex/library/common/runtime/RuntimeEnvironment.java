/*
 * Combines a Lock and a Running into one lazily created shared instance and rebroadcasts their
 * changes to its own subscribers. Callers poll with update, updateLock or updateRunning, passing a
 * Context. Each notifies environment subscribers only if the polled tracker reported a change, and
 * only after that tracker's own subscribers. ok and toOk read the trackers' stored state, so they
 * reflect the last poll, not the live device.
 */
package com.telrobex.library.common.runtime;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class RuntimeEnvironment
{
    public interface Subscriber
    {
        void onRuntime(RuntimeEnvironment environment);
    }

    private static RuntimeEnvironment environment;

    private List<Subscriber> subscribers = new ArrayList<>();

    final Running running;
    final Lock lock;

    private RuntimeEnvironment()
    {
        super();

        running = new Running();
        lock = new Lock();
    }

    /**
     * Creates the single instance on the first call; later calls return the same one.
     */
    public static RuntimeEnvironment get()
    {
        if (null == environment)
        {
            environment = new RuntimeEnvironment();
        }
        return environment;
    }

    public void update(Context context)
    {
        // The || short-circuits: when the lock state changed, running is not polled in this call,
        // so its state waits for a later update.
        if (lock.update(context) || running.update(context))
        {
            for (Subscriber subscriber : subscribers)
            {
                subscriber.onRuntime(this);
            }
        }
    }

    public boolean ok()
    {
        return !lock().isLock() && running().isForeground();
    }

    public boolean toOk()
    {
        // Example: after an unlock with the app in the foreground, lock pre=true cur=false makes
        // isFromLock true. toOk then stays true while neither tracker changes.
        return ok() && (lock().isFromLock() || running().isFromBackground());
    }

    public Lock lock()
    {
        return lock;
    }

    public Running running()
    {
        return running;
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

    public void updateRunning(Context context)
    {
        if (running.update(context))
        {
            for (Subscriber subscriber : subscribers)
            {
                subscriber.onRuntime(this);
            }
        }
    }

    public void addRunningSubscriber(Running.Subscriber subscriber)
    {
        running.addSubscriber(subscriber);
    }

    public void removeRunningSubscriber(Running.Subscriber subscriber)
    {
        running.removeSubscriber(subscriber);
    }

    public void updateLock(Context context)
    {
        if (lock.update(context))
        {
            for (Subscriber subscriber : subscribers)
            {
                subscriber.onRuntime(this);
            }
        }
    }

    public void addLockSubscriber(Lock.Subscriber subscriber)
    {
        lock.addSubscriber(subscriber);
    }

    public void removeLockSubscriber(Lock.Subscriber subscriber)
    {
        lock.removeSubscriber(subscriber);
    }
}
