/*
 * A themed dialog tied to a BaseActivity's lifecycle. Showing it registers it as a lifecycle
 * observer, and dismissing it through the wrapped dismiss listener unregisters it. If the activity
 * is destroyed while the panel is registered, the panel dismisses itself and calls the onDestroy
 * hook, and subclasses react to dismissal through onDialogDismiss.
 */
package com.telrobex.platform.utils;

import android.content.DialogInterface;

import androidx.appcompat.app.AppCompatDialog;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import com.telrobex.platform.R;
import com.telrobex.platform.common.base.BaseActivity;

public class Panel extends AppCompatDialog implements LifecycleObserver {

    public Panel(BaseActivity activity) {
        this(activity, R.style.Panel);
    }

    protected BaseActivity activity;

    public Panel(final BaseActivity activity, int theme) {
        super(activity, theme);

        this.activity = activity;
        // Goes through the override below, so observer removal and onDialogDismiss run on
        // dismissal even if a caller never sets a listener.
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
            }
        });
    }

    /**
     * Runs when the activity reaches ON_DESTROY while registered; it dismisses first, then calls
     * the subclass hook.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public void onContextDestroy() {
        dismiss();
        onDestroy();
    }

    @Override
    public void show() {
        // Registration happens before the state check; the wrapped dismiss listener removes it
        // again.
        activity.getLifecycle().addObserver(this);
        if (activity != null && !isDestroy()) {
            super.show();
        }
    }

    protected boolean isDestroy() {
        return (activity.getLifecycle().getCurrentState() == Lifecycle.State.DESTROYED);
    }

    @Override
    public void setOnDismissListener(final OnDismissListener listener) {
        // Wraps every listener passed in, so unregistering and onDialogDismiss always run before
        // the caller's listener; null is accepted.
        super.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                activity.getLifecycle().removeObserver(Panel.this);
                onDialogDismiss(dialog);
                if (listener != null) listener.onDismiss(dialog);
            }
        });
    }

    public void onDialogDismiss(DialogInterface dialog) {
    }

    protected void onDestroy() {
    }

}
