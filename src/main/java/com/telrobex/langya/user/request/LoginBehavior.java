/*
 * Runs the login flow and reports whether the user is logged in afterwards. If the profile already
 * claims a login, the session is treated as expired: the profile is cleared, a hint panel asks the
 * user to log in again, and the login screen opens only if they accept. Otherwise the login screen
 * opens directly.
 */
package com.telrobex.langya.user.request;

import android.content.Intent;

import com.telrobex.langya.user.UserDispatcher;
import com.telrobex.platform.common.base.BaseActivity;

import hello.base.core.rx.RxResult;
import hello.base.core.rx.RxResultCallback;
import hello.base.core.rx.RxResults;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;

public class LoginBehavior extends Behavior {

    private static final int REQUEST_CODE = 12349;

    public LoginBehavior() {
        super();
    }

    @Override
    protected Observable<Boolean> getExecuteObservable(BaseActivity activity, String roomId) {
        Intent intent = UserDispatcher.intentLogin(activity);
        RxResultCallback callbackResult = new RxResultCallback() {
            @Override
            public boolean isOK(int resultCode) {
                // Ignores resultCode and checks the profile instead, so success means the user
                // really ended up logged in, whatever the screen returned.
                return profileUser.isLogin();
            }
        };
        if (profileUser.isLogin()) {
            //登录过登录失效要先提示用户点登录登录，回调重新登录 失败处理
            return loginExpired(activity, intent, callbackResult);
        } else {
            return login(activity, intent, callbackResult);
        }
    }

    private Observable<Boolean> login(BaseActivity activity, Intent intent, RxResultCallback callbackResult) {
        return RxResults.with(activity).request(REQUEST_CODE, intent, callbackResult).map(new Function<RxResult, Boolean>() {
            @Override
            public Boolean apply(RxResult rxResult) throws Exception {
                return rxResult.isOK;
            }
        });
    }

    private Observable<Boolean> loginExpired(final BaseActivity activityBase, final Intent intent, final RxResultCallback callbackResult) {
        // Clears the stale profile before the panel is shown, so a declined prompt leaves the user
        // logged out.
        profileUser.clear();
        return LoginHintPanel.obtain(activityBase).flatMap(new Function<Boolean, ObservableSource<Boolean>>() {
            @Override
            public ObservableSource<Boolean> apply(Boolean isOK) throws Exception {
                // Declining the panel gives false at once without opening the login screen.
                return isOK ? login(activityBase, intent, callbackResult) : Observable.just(false);
            }
        });
    }
}
