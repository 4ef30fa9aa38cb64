package com.selrobex.sdk.message.utils;

/**
 * Lets writers wait until the connection signals that it is up.
 */
public final class EventLock {

    /** Waits at most timeoutMs or until signalAll; returns false when interrupted. */
    public synchronized boolean await(long timeoutMs) {
        try {
            wait(timeoutMs);
            return true;
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            return false;
        }
    }

    public synchronized void signalAll() {
        notifyAll();
    }
}
