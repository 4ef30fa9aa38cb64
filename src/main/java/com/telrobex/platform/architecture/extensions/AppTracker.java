/*
 * Process-wide hub built on one MediatorLiveData of Bundles. get returns the shared instance,
 * update posts a Bundle to every listener, and addSpeaker attaches other LiveData sources whose
 * values reach the given observer through a FirstBlockObserver.
 */
package com.telrobex.platform.architecture.extensions;

import android.os.Bundle;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.Observer;

public class AppTracker {


    /**
     * The holder class is initialized on the first call to get, so the instance is created lazily
     * and only once.
     */
    private static final class Holder {
        private static final AppTracker tracker = new AppTracker();
    }

    private final MediatorLiveData<Bundle> liveTrack = new MediatorLiveData<>();

    public void update(Bundle message) {
        // postValue lets update run from any thread; several posts before the main thread runs
        // keep only the last Bundle.
        liveTrack.postValue(message);
    }

    //非初次挂载的 block first
    public<T> void addSpeaker(LiveData<T> msgSource, Observer<T> observer, boolean isBlockFirst) {
        // Blocking applies only when the source already holds a value, so a source with no value
        // yet has its first emission delivered.
        liveTrack.addSource(msgSource, new FirstBlockObserver<>(observer, msgSource.getValue() != null && isBlockFirst));
    }

    public<T> void addSpeaker(LiveData<T> msgSource, Observer<T> observer) {
        addSpeaker(msgSource, observer, true);
    }

    public<T> void removeSpeaker(LiveData<T> msgSource) {
        liveTrack.removeSource(msgSource);
    }

    //持有 组件声明周期
    public void addListener(LifecycleOwner waterStation, Observer<Bundle> observer) {
        liveTrack.observe(waterStation, observer);
    }

    //持有 Manager 声明周期
    public void addListener(Observer<Bundle> observer) {
        liveTrack.observeForever(observer);
    }

    public static AppTracker get() {
        return Holder.tracker;
    }
}
