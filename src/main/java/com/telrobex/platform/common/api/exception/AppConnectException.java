/*
 * Runtime exception that keeps the wrapped error's message. When that error is a
 * java.net.ConnectException, it also shows a "network unavailable, check your settings" notice on
 * the main thread.
 */
package com.telrobex.platform.common.api.exception;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.telrobex.platform.common.widgets.notify.Notifier;

import java.net.ConnectException;

public class AppConnectException extends RuntimeException {

    /**
     * error must be non-null, because getMessage is called on it before any type check.
     */
    public AppConnectException(Throwable error, Context context) {
        super(error.getMessage());
        if (error instanceof ConnectException) {
            initConnectException(context);
        }
    }

    /**
     * The notice is posted from a new thread to the main Looper, so the thread ends right after.
     */
    private void initConnectException( Context context) {
        try {
            Thread thread = new Thread(new Runnable() {
                @Override
                public void run() {

                    // Binding the Handler to the main Looper makes Notifier run on the UI thread,
                    // whatever thread built this exception.
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            Notifier.explainOne(context, "当前网络不可用,请检查您的网络设置");
                        }
                    });

                }
            });
            thread.start();
        } catch (Exception e1) {
            e1.printStackTrace();
        }
    }
}
