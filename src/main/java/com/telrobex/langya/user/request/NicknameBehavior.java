/*
 * Opens the nickname screen for the given room and reports whether it came back with an OK result.
 */
package com.telrobex.langya.user.request;

import com.telrobex.langya.user.UserDispatcher;
import com.telrobex.platform.common.base.BaseActivity;

import hello.base.core.rx.RxResult;
import hello.base.core.rx.RxResults;

import io.reactivex.Observable;
import io.reactivex.functions.Function;

public class NicknameBehavior extends Behavior {

    private static final int REQUEST_CODE = 12348;

    public NicknameBehavior() {
        super();
    }

    @Override
    protected Observable<Boolean> getExecuteObservable(BaseActivity context, String roomId) {
        // Request code 12348 keys this launch so only its result reaches this stream.
        return RxResults.with(context).request(REQUEST_CODE, UserDispatcher.intentNickname(context, roomId), null).map(new Function<RxResult, Boolean>() {
            @Override
            public Boolean apply(RxResult rxResult) throws Exception {
                return rxResult.isOK;
            }
        });
    }
}
