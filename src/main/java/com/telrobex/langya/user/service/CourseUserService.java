/*
 * Adapts the course module's UserService to the app's UserProfile singleton. VIP status, phone and
 * login state are read from the shared profile, and clear empties it. startMain opens MainActivity
 * on a fixed tab.
 */
package com.telrobex.langya.user.service;

import android.content.Intent;

import com.telrobex.course.UserService;
import com.telrobex.langya.main.MainActivity;
import com.telrobex.langya.user.profile.UserProfile;
import com.telrobex.platform.common.base.BaseActivity;

public class CourseUserService implements UserService {

    @Override
    public boolean isVip() {
        return UserProfile.get().isVip();
    }

    @Override
    public String getPhone() {
        return UserProfile.get().getPhone();
    }

    @Override
    public boolean isLogin() {
        return UserProfile.get().isLogin();
    }

    @Override
    public void clear() {
        UserProfile.get().clear();
    }

    @Override
    public void startMain(BaseActivity activity) {
        // Passes target_index 4 so MainActivity can pick which page to show; the calling activity
        // is not finished.
        activity.startActivity(new Intent(activity, MainActivity.class).putExtra("target_index",4));
    }
}
