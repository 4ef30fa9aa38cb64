/*
 * Named event bus. subscribe creates the EventLiveData for a name on first use and attaches the
 * observer. post and set deliver only to a name that already exists, and a name leaves pool once
 * its last observer is removed, so values sent with no subscriber are dropped.
 */
package com.telrobex.platform.architecture.extensions;

import android.text.TextUtils;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;

import java.util.HashMap;
import java.util.Map;

public class LifeEventBus {

    /**
     * Keyed by event name; post, subscribe and removeObserver lock on this map itself.
     */
    private static final Map<String, EventLiveData> pool = new HashMap<>();

    //发送消息（可使用在异线程）
    public static<T> void post(String name, T value) {
        if (TextUtils.isEmpty(name)) {
            return;
        }
        EventLiveData data;
        synchronized (pool) {
            data = pool.get(name);
        }
        // An unknown name means no one has subscribed, so the value is dropped, not stored.
        if (data == null) {
            return;
        }
        data.postValue(value);
    }

    //发送消息（限使用在主线程）
    public static<T> void set(String name, T value) {
        if (TextUtils.isEmpty(name)) {
            return;
        }
        if (!pool.containsKey(name)) {
            return;
        }
        pool.get(name).setValue(value);
    }

    //订阅消息，组件生命周期结束后，会自动退订
    public static<T> void subscribe(String name, LifecycleOwner owner, Observer<? super T> observer) {
        // The default blocks the first delivery, so a new subscriber does not get the value left
        // by an earlier event.
        subscribe(name, owner, observer, true);
    }

    public static<T> void subscribe(String name, LifecycleOwner owner, Observer<? super T> observer, boolean isBlockFirst) {
        if (TextUtils.isEmpty(name)) {
            return;
        }
        synchronized (pool) {
            if (!pool.containsKey(name)) {
                pool.put(name, new EventLiveData<T>(name));
            }
            pool.get(name).observe(owner, observer, isBlockFirst);
        }
    }

    private static class EventLiveData<T> extends MutableLiveData<T> {
        private String name;

        EventLiveData(String name) {
            this.name = name;
        }

        @Override
        public void observe(LifecycleOwner owner, Observer<? super T> observer) {
            observe(owner, observer, true);
        }

        public void observe(LifecycleOwner owner, Observer<? super T> observer, boolean isBlockFirst) {
            // LiveData stores the FirstBlockObserver wrapper, not the caller's observer object.
            super.observe(owner, new FirstBlockObserver<>(observer, isBlockFirst && getValue() != null));
        }

        @Override
        public void removeObserver(Observer<? super T> observer) {
            super.removeObserver(observer);
            // LiveData calls this override when an owner is destroyed, so losing the last
            // subscriber also drops the name and its last value from pool.
            if (hasObservers()) {
                return;
            }
            synchronized (pool) {
                pool.remove(name);
            }
        }
    }
}
