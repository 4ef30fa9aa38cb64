/*
 * Handler that passes each message to an owner implementing CallBcak. The owner is held through a
 * WeakReference, so pending messages do not keep it reachable, and messages are dropped once it
 * has been collected.
 */
package com.telrobex.stock.quote;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

public class OwnerHandler<T extends OwnerHandler.CallBcak> extends Handler {

    WeakReference<T> ownerPage;

    public interface CallBcak {
        void doHandleMessage(Message msg);
    }

    public OwnerHandler(T ownerPage) {
        this.ownerPage = new WeakReference<>(ownerPage);
    }

    @Override
    public void handleMessage(Message msg) {
        // ownerPage is package-visible, so it may have been set to null.
        if (ownerPage == null) return;
        T owner = ownerPage.get();
        // the owner may already have been collected
        if (owner == null) return;
        owner.doHandleMessage(msg);
    }

}
