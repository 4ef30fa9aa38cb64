/*
 * Hands out three lazily created single-thread executors from one enum instance. The methods are
 * synchronized, so concurrent first calls share one executor.
 */
package com.selrobex.sdk.message.utils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;

/**
 * Shared single threads: one writes packets, one dispatches answers, one runs timers. After
 * shutdown the next call creates fresh threads.
 */
public enum ExecutorManager {
    INSTANCE;

    private ExecutorService writeThread;
    private ExecutorService dispatchThread;
    private ScheduledExecutorService timerThread;

    public synchronized ExecutorService getWriteThread() {
        // A shut-down executor is replaced rather than reused, because it would reject new tasks.
        if (writeThread == null || writeThread.isShutdown()) writeThread = Executors.newSingleThreadExecutor();
        return writeThread;
    }

    public synchronized ExecutorService getDispatchThread() {
        if (dispatchThread == null || dispatchThread.isShutdown()) dispatchThread = Executors.newSingleThreadExecutor();
        return dispatchThread;
    }

    public synchronized ScheduledExecutorService getTimerThread() {
        if (timerThread == null || timerThread.isShutdown()) timerThread = Executors.newSingleThreadScheduledExecutor();
        return timerThread;
    }

    public synchronized void shutdown() {
        if (writeThread != null) writeThread.shutdownNow();
        // Dispatch gets a plain shutdown, so its queued tasks still run, while the write and timer
        // threads are interrupted and their queued work is dropped. A getter called in the
        // meantime may start a new dispatch thread beside the one still draining.
        if (dispatchThread != null) dispatchThread.shutdown();
        if (timerThread != null) timerThread.shutdownNow();
    }
}
