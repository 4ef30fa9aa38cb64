/*
 * Base for user actions that launch a screen and report back a Boolean, merging concurrent callers
 * into one run. Each execute call registers a PublishSubject under its serial; the first caller
 * starts getExecuteObservable, and when that emits, every waiting subject gets isSuccess(result),
 * completes, and the map is cleared for the next round.
 */
package com.telrobex.langya.user.request;

import com.telrobex.langya.user.profile.UserProfile;
import com.telrobex.platform.common.base.BaseActivity;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.subjects.PublishSubject;

import java.util.HashMap;
import java.util.Map;

@SuppressWarnings("unchecked")
public abstract class Behavior {
    /**
     * True from the moment a run starts until its first value arrives; while true, new callers
     * only register and wait.
     */
    protected boolean isRequesting;
    protected final UserProfile profileUser;
    /**
     * Waiting callers keyed by serial; emptied after each result, so one serial can be reused only
     * once the run ends.
     */
    protected final Map<Integer, PublishSubject<Boolean>> mapSubjects;

    public Behavior() {
        profileUser = UserProfile.get();
        mapSubjects = new HashMap<>();
        isRequesting = false;
    }

    public Observable<Boolean> execute(BaseActivity context, int serial, String roomId) {
        final Behavior self = this;
        // A serial that is already waiting gets null, not an Observable; callers must check for
        // it.
        if (mapSubjects.containsKey(serial)) {
            return null;
        }
        PublishSubject<Boolean> subjectRequest = PublishSubject.create();
        mapSubjects.put(serial, subjectRequest);
        if (!isRequesting) {
            isRequesting = true;
            getExecuteObservable(context, roomId).subscribe(new Consumer<Boolean>() {
                @Override
                public void accept(Boolean b) throws Exception {
                    // Handles only the first emitted value for all waiters; the map is cleared so
                    // later values find no one.
                    isRequesting = false;
                    for (Integer k : mapSubjects.keySet()) {
                        PublishSubject<Boolean> subject = mapSubjects.get(k);
                        subject.onNext(self.isSuccess(b));
                        subject.onComplete();
                    }
                    mapSubjects.clear();
                }
            });
        }
        // Delivery is switched to the main thread, so callers can touch views in their
        // subscribers.
        return subjectRequest.subscribeOn(AndroidSchedulers.mainThread()).observeOn(AndroidSchedulers.mainThread());
    }

    protected abstract Observable<Boolean> getExecuteObservable(final BaseActivity context, String roomId);

    /**
     * Hook for subclasses to adjust the final answer; by default the screen result is passed
     * through unchanged.
     */
    protected boolean isSuccess(boolean b) {
        return b;
    }
}
