/*
 * Static helpers that fetch a Condition ViewModel scoped to an activity or fragment, and attach or
 * detach lifecycle observers on a context.
 */
package com.telrobex.platform.architecture;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.ViewModelProviders;

public final class Life {

    public static <T extends Condition> T condition(FragmentActivity activity, Class<T> clazz) {
        // Repeated calls with the same activity and class return the same instance for as long as
        // that owner's ViewModel store lives.
        return ViewModelProviders.of(activity).get(clazz);
    }

    public static <T extends Condition> T condition(Fragment fragment, Class<T> clazz) {
        return ViewModelProviders.of(fragment).get(clazz);
    }

    public static void add(Context context, LifecycleObserver observer) {
        // Contexts that are not lifecycle owners are ignored without any error.
        if(!(context instanceof LifecycleOwner)) return ;
        ((LifecycleOwner)context).getLifecycle().addObserver(observer);
    }

    public static void remove(Context context, LifecycleObserver observer) {
        if(!(context instanceof LifecycleOwner)) return ;
        ((LifecycleOwner)context).getLifecycle().removeObserver(observer);
    }
}
