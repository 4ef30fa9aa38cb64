/*
 * Base class for the login fragments. It takes the host as LoginRelations when the host implements
 * it and fetches the LoginCondition tied to the activity, then offers navigation calls and input
 * checks. The navigation calls do nothing when no LoginRelations host is attached. Each check
 * shows a message and returns false on bad input.
 */
package com.telrobex.langya.user.login;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.telrobex.langya.R;
import com.telrobex.langya.common.Notify;
import com.telrobex.platform.architecture.Life;
import com.telrobex.platform.common.base.BaseFragment;

public abstract class ModuleFragment extends BaseFragment {

    protected LoginRelations relations;
    protected LoginCondition conditionLogin;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        if (context instanceof LoginRelations) {
            relations = ((LoginRelations) context);
        }
    }

    @Override
    public void onActivityCreated(Bundle bundle) {
        // Fetched before the superclass call, so code run by BaseFragment's onActivityCreated can
        // already use conditionLogin.
        conditionLogin = Life.condition(activity, LoginCondition.class);

        super.onActivityCreated(bundle);
    }

    public void toNext(int target, boolean replenish) {
        if (relations == null) {
            return;
        }

        relations.switchFragment(target, replenish);
    }

    public void goPrevious() {
        if (relations == null) {
            return;
        }

        relations.backFragment();
    }

    public void doComplete(boolean successed) {
        if (relations == null) {
            return;
        }

        relations.endFragments(successed);
    }

    public boolean isMobile(String mobile) {
        // Only the length is checked, so any 11-character string passes, whether it is all digits
        // or not.
        if (!TextUtils.isEmpty(mobile) && mobile.length() == 11) {
            return true;
        }

        Notify.show(getString(R.string.user_login_mobile_invalid));

        return false;
    }

    public boolean isPassword(String password) {
        // Accepts 6 to 16 characters inclusive: 5 characters fails, 16 passes.
        if (!TextUtils.isEmpty(password) && password.length() >= 6 && password.length() <= 16) {
            return true;
        }

        Notify.show(getString(R.string.user_login_password_invalid));

        return false;
    }

    /**
     * Checks run in order: password length, then confirmation length, then equality. A short
     * confirmation therefore shows the confirm-invalid message even when the two strings also
     * differ.
     */
    public boolean isPassword(String password, String confirm) {
        if (!TextUtils.isEmpty(password) && password.length() >= 6 && password.length() <= 16) {
            if (!TextUtils.isEmpty(confirm) && confirm.length() >= 6 && confirm.length() <= 16) {
                if (!TextUtils.equals(password, confirm)) {
                    Notify.show(getString(R.string.user_login_password_not_confirm));

                    return false;
                }

                return true;
            }

            Notify.show(getString(R.string.user_login_password_confirm_invalid));

            return false;
        }

        Notify.show(getString(R.string.user_login_password_invalid));

        return false;
    }

    public boolean isCode(String code) {
        // Exactly 4 characters are required, so a 6-character code is rejected.
        if (!TextUtils.isEmpty(code) && code.length() == 4) {
            return true;
        }

        Notify.show(getString(R.string.user_login_verify_invalid));

        return false;
    }
}
