/*
 * Asks for a new avatar and then a new nickname in sequence, and reports success if either step
 * succeeded. The avatar screen runs first; its outcome is kept in isModified, then the nickname
 * screen opens whatever the avatar result was, and isSuccess merges the two results.
 */
package com.telrobex.langya.user.request;

import com.telrobex.langya.user.UserDispatcher;
import com.telrobex.platform.common.base.BaseActivity;

import hello.base.core.rx.RxResult;
import hello.base.core.rx.RxResults;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;

public class NicknameAndAvatarBehavior extends Behavior {

    private static final int REQUEST_CODE = 12346;

    /**
     * Holds the avatar result between the two steps; it is written before the nickname screen
     * opens, so each run overwrites the last.
     */
    private boolean isModified;

    public NicknameAndAvatarBehavior() {
        super();
    }

    @Override
    protected boolean isSuccess(boolean b) {
        return isModified || b;
    }

    @Override
    protected Observable<Boolean> getExecuteObservable(final BaseActivity activity, final String roomId) {
        // flatMap opens the nickname screen only after the avatar screen returns, so both launches
        // can share request code 12346.
        return modifyAvatar(activity, roomId).flatMap(new Function<Boolean, ObservableSource<Boolean>>() {
                    @Override
                    public ObservableSource<Boolean> apply(Boolean isModified) throws Exception {
                        NicknameAndAvatarBehavior.this.isModified = isModified;
                        return modifyNickname(activity, roomId);
                    }
                }
        );
    }

    private Observable<Boolean> modifyNickname(BaseActivity activity, String roomId) {
        return RxResults.with(activity).request(REQUEST_CODE, UserDispatcher.intentNickname(activity, roomId), null).map(new Function<RxResult, Boolean>() {
            @Override
            public Boolean apply(RxResult rxResult) throws Exception {
                return rxResult.isOK;
            }
        });
    }

    private Observable<Boolean> modifyAvatar(BaseActivity activity, String roomId) {
        return RxResults.with(activity).request(REQUEST_CODE, UserDispatcher.intentAvatar(activity, roomId), null).map(new Function<RxResult, Boolean>() {
            @Override
            public Boolean apply(RxResult rxResult) throws Exception {
                return rxResult.isOK;
            }
        });
    }
}
