/*
 * Routes CodeException errors by their numeric code to handlers built once in the constructor.
 * Code 400 shows the message; 201 clears the user profile and opens login; 254, 252 and 251 each
 * open a single binding or profile screen. Code 253 opens the avatar and nickname screens in turn
 * and retries if either one succeeds. Codes without an entry, and throwables that are not a
 * CodeException, are ignored.
 */
package com.telrobex.langya.base.exception;

import android.app.Activity;

import com.telrobex.langya.R;
import com.telrobex.langya.user.login.NewLoginActivity;
import com.telrobex.langya.user.profile.AvatarActivity;
import com.telrobex.langya.user.profile.NicknameActivity;
import com.telrobex.langya.user.profile.UserProfile;
import com.telrobex.platform.architecture.Plot;
import com.telrobex.platform.common.api.exception.ApiExceptions;
import com.telrobex.platform.common.api.exception.CodeException;
import com.telrobex.platform.common.base.BaseActivity;
import com.telrobex.platform.common.widgets.notify.Notifier;
import com.telrobex.user.mobile.BindMobileActivity;

import java.util.HashMap;
import java.util.Map;

public class CodeExceptionHandler implements ApiExceptions {

    private final Map<Integer, ApiExceptions> mapHandlers;

    public CodeExceptionHandler() {
        mapHandlers = new HashMap<>(3);
        mapHandlers.put(400, new BadRequestHandler());//一些弹窗
        // For login, the profile is cleared and a prompt is shown before the login screen opens,
        // and waiting requests retry only if login returns OK.
        mapHandlers.put(201, new ActivitiesRequestHandler(new ActivitiesRequestHandler.Task() {
            @Override
            public void beforeActivityRequest(BaseActivity activity) {
                UserProfile.get().clear();
                Notifier.explain(activity, R.string.user_login_first);
            }

            @Override
            public boolean afterActivityRequested(BaseActivity activity, Class<? extends Activity> cls, boolean isOk) {
                return isOk;
            }
        }, NewLoginActivity.class));//登录
        // Each ActivitiesRequestHandler has its own queue and running flag, so chains for
        // different codes do not block one another.
        mapHandlers.put(254, new ActivitiesRequestHandler(BindMobileActivity.class));//手机绑定
        mapHandlers.put(252, new ActivitiesRequestHandler(AvatarActivity.class));//修改头像
        mapHandlers.put(251, new ActivitiesRequestHandler(NicknameActivity.class));//昵称
        Class[] Activities = new Class[] {
                AvatarActivity.class, NicknameActivity.class
        };
        // The size passed to ORTask must equal the number of activities in the array, because
        // ORTask returns its combined answer only on the call whose count reaches that size.
        mapHandlers.put(253, new ActivitiesRequestHandler(new ORTask(2), Activities));//昵称 AND 头像
    }

    @Override
    public Class getType() {
        return CodeException.class;
    }

    @Override
    public void onException(BaseActivity activity, Plot director, Throwable throwable) {
        if (!(throwable instanceof CodeException)){
            return;
        }
        CodeException exception = (CodeException) throwable;
        // The code from getCode() is the map key; a code with no entry falls through with no
        // action.
        ApiExceptions handlers = mapHandlers.get(exception.getCode());
        if (handlers != null) {
            handlers.onException(activity, director, throwable);
        }
    }

    /**
     * Keeps the chain going through each screen whatever its result, then at the last screen
     * returns true if any screen returned OK and resets itself for the next chain. With size 2:
     * avatar cancelled gives false and count 1, so it returns true and nickname opens; nickname OK
     * gives count 2, so it returns true and the waiting requests retry.
     */
    private static class ORTask implements ActivitiesRequestHandler.Task {

        private boolean isContinue;
        private int count;
        private int size;

        private ORTask(int size) {
            this.size = size;
        }

        @Override
        public void beforeActivityRequest(BaseActivity activity) {

        }

        @Override
        public boolean afterActivityRequested(BaseActivity activity, Class<? extends Activity> cls, boolean isOk) {
            isContinue = isContinue || isOk;
            ++count;
            if (count < size) {
                return true;
            }
            boolean result = isContinue;
            isContinue = false;
            count = 0;
            return  result;
        }

    }

    /**
     * Finishes the hosting activity when a screen does not return OK; when the screen returns OK,
     * the chain continues.
     */
    private static class OKTask implements ActivitiesRequestHandler.Task {

        @Override
        public void beforeActivityRequest(BaseActivity activity) {

        }

        @Override
        public boolean afterActivityRequested(BaseActivity activity, Class<? extends Activity> cls, boolean isOk) {
            if (!isOk) {
                activity.finish();
            }
            return  isOk;
        }

    }

}
