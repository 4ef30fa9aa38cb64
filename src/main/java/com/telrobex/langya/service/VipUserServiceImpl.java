/*
 * Gives the VIP module the user's real name from the profile and starts login through the
 * activity's UserCondition.
 */
package com.telrobex.langya.service;

import androidx.appcompat.app.AppCompatActivity;

import com.telrobex.langya.user.UserCondition;
import com.telrobex.langya.user.profile.UserProfile;
import com.telrobex.platform.architecture.Life;
import com.telrobex.vipteam.VipUserService;

public class VipUserServiceImpl implements VipUserService {

    @Override
    public String getRealName() {
        return UserProfile.get().getRealName();
    }

    @Override
    public void login(AppCompatActivity activity) {
        // The profile is cleared before login starts, so the previous user's data is gone whether
        // or not the login completes.
        UserProfile.get().clear();
        UserCondition condition = Life.condition(activity, UserCondition.class);
        condition.login();
    }
}
