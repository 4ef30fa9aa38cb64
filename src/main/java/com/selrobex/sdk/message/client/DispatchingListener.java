/*
 * Forwards client events to a delegate that can be swapped. Connect and disconnect events are
 * posted to the shared dispatch executor, while the login and template events are delivered
 * directly on the caller's thread. Events that arrive while no delegate is set are dropped.
 */
package com.selrobex.sdk.message.client;

import com.selrobex.sdk.message.listener.ClientListener;
import com.selrobex.sdk.message.utils.ExecutorManager;

import java.util.concurrent.Executor;

final class DispatchingListener implements ClientListener {

    private final Executor executor = ExecutorManager.INSTANCE.getDispatchThread();

    private ClientListener delegate;

    @Override
    public void onConnected() {
        // Reading the field into a local means the posted task uses the delegate that was set when
        // the event arrived, even if setDelegate changes it before the executor runs.
        final ClientListener target = delegate;
        if (target != null) {
            executor.execute(new Runnable() {
                @Override
                public void run() {
                    target.onConnected();
                }
            });
        }
    }

    @Override
    public void onDisConnected() {
        final ClientListener target = delegate;
        if (target != null) {
            executor.execute(new Runnable() {
                @Override
                public void run() {
                    target.onDisConnected();
                }
            });
        }
    }

    @Override
    public void onLoginServerOk() {
        // This event is not posted to the executor; the delegate runs on the thread that reported
        // the login.
        if (delegate != null) {
            delegate.onLoginServerOk();
        }
    }

    @Override
    public void onLoginServerError(int errcode, String message) {
        if (delegate != null) {
            delegate.onLoginServerError(errcode, message);
        }

    }

    @Override
    public void onSyncTemplateOk() {
        if (delegate != null) {
            delegate.onSyncTemplateOk();
        }
    }

    public void setDelegate(ClientListener cb) {
        this.delegate = cb;
    }

}
