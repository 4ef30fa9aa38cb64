/*
 * start and ask store a PublishSubject under the request code and then launch the system request.
 * The matching callback looks up the subject, removes it from the map, and emits one value
 * followed by completion. of finds the fragment by tag or adds it synchronously, so one instance
 * serves each FragmentManager.
 */
package com.telrobex.platform.common.results;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.util.SparseArray;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import hello.base.core.rx.RxResultCallback;

import io.reactivex.Observable;
import io.reactivex.subjects.PublishSubject;

/**
 * The headless fragment through which RxResults starts activities for a result and RxPermissions
 * asks for permissions: each request's answer goes to the subject kept under its request code.
 */
public class ResultsFragment extends Fragment {

    private static final String TAG = "platform.results";

    /**
     * Keyed by request code. A new request with the same code replaces the old subject, which then
     * never emits.
     */
    private final SparseArray<PublishSubject<RxResult>> results = new SparseArray<>();
    private final SparseArray<RxResultCallback> callbacks = new SparseArray<>();
    private final SparseArray<PublishSubject<Boolean>> permissions = new SparseArray<>();

    public static ResultsFragment of(FragmentManager manager) {
        ResultsFragment fragment = (ResultsFragment) manager.findFragmentByTag(TAG);
        if (fragment == null) {
            fragment = new ResultsFragment();
            // commitNow attaches the fragment before start or ask calls into it.
            manager.beginTransaction().add(fragment, TAG).commitNowAllowingStateLoss();
        }
        return fragment;
    }

    public Observable<RxResult> start(int requestCode, Intent intent, RxResultCallback callback) {
        // A PublishSubject does not replay, so callers must subscribe before the result arrives.
        PublishSubject<RxResult> subject = PublishSubject.create();
        results.put(requestCode, subject);
        callbacks.put(requestCode, callback);
        startActivityForResult(intent, requestCode);
        return subject;
    }

    public Observable<Boolean> ask(int requestCode, String[] names) {
        PublishSubject<Boolean> subject = PublishSubject.create();
        permissions.put(requestCode, subject);
        requestPermissions(names, requestCode);
        return subject;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        PublishSubject<RxResult> subject = results.get(requestCode);
        // Codes with no stored subject are ignored; this includes any answer arriving after the
        // maps were emptied.
        if (subject == null) return;
        RxResultCallback callback = callbacks.get(requestCode);
        results.remove(requestCode);
        callbacks.remove(requestCode);
        // A callback decides success itself; without one, only RESULT_OK counts.
        boolean isOK = callback != null ? callback.isOK(resultCode) : resultCode == android.app.Activity.RESULT_OK;
        subject.onNext(new RxResult(requestCode, resultCode, data, isOK));
        subject.onComplete();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] names, int[] grantResults) {
        PublishSubject<Boolean> subject = permissions.get(requestCode);
        if (subject == null) return;
        permissions.remove(requestCode);
        // An empty result array counts as denied, and any single denial makes the whole answer
        // false.
        boolean granted = grantResults.length > 0;
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) granted = false;
        }
        subject.onNext(granted);
        subject.onComplete();
    }
}
