/*
 * Tells the information module whether a user is logged in, judged only by the stored token.
 */
package com.telrobex.langya.user.service;

import android.text.TextUtils;

import com.telrobex.information.find.UserLoginService;
import com.telrobex.langya.user.profile.UserProfile;

public class InformationUserLoginService implements UserLoginService {

    @Override
    public boolean isLogin() {
        // A null or empty token counts as logged out, and any non-empty token counts as logged in.
        return !TextUtils.isEmpty(UserProfile.get().getToken());
    }

}
