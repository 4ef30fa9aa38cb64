/*
 * request returns a deferred Observable. On subscription it checks each permission, and when all
 * are granted it emits true without asking. Otherwise it gets the headless ResultsFragment from
 * the activity's manager or the fragment's child manager, and returns the subject that will carry
 * the answer.
 */
package com.telrobex.platform.common.permissions;

import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.telrobex.platform.common.results.ResultsFragment;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Asks for runtime permissions on subscription and emits once whether all of them are granted
 * (at once, without asking, when they already are).
 */
public class RxPermissions {

    /**
     * Permission answers are matched by this code, so one RxPermissions request replaces another
     * still pending.
     */
    private static final int REQUEST_CODE = 39999;

    private final FragmentActivity activity;
    private final Fragment fragment;

    public RxPermissions(FragmentActivity activity) {
        this.activity = activity;
        this.fragment = null;
    }

    public RxPermissions(Fragment fragment) {
        this.activity = null;
        this.fragment = fragment;
    }

    public Observable<Boolean> request(final String... permissions) {
        // defer runs the checks at each subscription rather than when request is called, so the
        // permission state is current.
        return Observable.defer(new Callable<ObservableSource<Boolean>>() {
            @Override
            public ObservableSource<Boolean> call() {
                // With a fragment, requireActivity throws if the fragment is not attached.
                FragmentActivity host = activity != null ? activity : fragment.requireActivity();
                List<String> needed = new ArrayList<>();
                for (String permission : permissions) {
                    if (ContextCompat.checkSelfPermission(host, permission) != PackageManager.PERMISSION_GRANTED) {
                        needed.add(permission);
                    }
                }
                // This also emits true when no permissions are passed.
                if (needed.isEmpty()) return Observable.just(true);
                FragmentManager manager = activity != null ? activity.getSupportFragmentManager() : fragment.getChildFragmentManager();
                // Only the missing permissions are asked for.
                return ResultsFragment.of(manager).ask(REQUEST_CODE, needed.toArray(new String[0]));
            }
        });
    }
}
