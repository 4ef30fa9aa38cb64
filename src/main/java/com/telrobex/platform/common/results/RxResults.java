package com.telrobex.platform.common.results;

import android.content.Intent;

import androidx.fragment.app.FragmentActivity;

import hello.base.core.rx.RxResultCallback;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;

import java.util.concurrent.Callable;

/**
 * Starts a screen for its result and emits that result once, then completes. Without a callback a
 * result counts as OK when its code is RESULT_OK.
 */
public class RxResults {

    /** Codes for requests that name none; below 0xffff as fragments require. */
    private static int codeNext = 40000;

    private final FragmentActivity activity;

    public RxResults(FragmentActivity activity) {
        this.activity = activity;
    }

    public static RxResults with(FragmentActivity activity) {
        return new RxResults(activity);
    }

    public static Observable<RxResult> request(FragmentActivity activity, Intent intent, RxResultCallback callback) {
        return new RxResults(activity).request(intent, callback);
    }

    public Observable<RxResult> request(Intent intent, RxResultCallback callback) {
        int code = codeNext;
        codeNext = codeNext >= 49999 ? 40000 : codeNext + 1;
        return request(code, intent, callback);
    }

    public Observable<RxResult> request(final int requestCode, final Intent intent, final RxResultCallback callback) {
        return Observable.defer(new Callable<ObservableSource<RxResult>>() {
            @Override
            public ObservableSource<RxResult> call() {
                return ResultsFragment.of(activity.getSupportFragmentManager()).start(requestCode, intent, callback);
            }
        });
    }
}
