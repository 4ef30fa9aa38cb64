/*
 * Opens settings from a logged-in user tab through AppHost and follows the two ways of ending the
 * session, tapping buttons by id name or by visible text. Each flow ends with checks on
 * UserProfile.get(), and account closing also asks AppHost.smsCode about the closed phone.
 */
package com.telrobex.langya.user.setting;

import static com.telrobex.langya.user.UserTab.shows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.EditText;

import com.telrobex.langya.R;
import com.telrobex.langya.user.UserTab;
import com.telrobex.langya.user.cancellation.IdentifyCancelActivity;
import com.telrobex.langya.user.cancellation.UserCancelActivity;
import com.telrobex.langya.user.profile.UserProfile;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.http.AppHost;

/**
 * Settings: logging out after the confirmation; closing the account after the SMS identity check
 * and the final confirmation, after which the account is gone from the server.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingTest {

    @Test
    public void logOut() throws Exception {
        try (AppHost host = AppHost.start()) {
            Activity main = UserTab.open("13800000001");
            Activity setting = AppHost.tap(main, "view_setting");
            assertEquals(SettingActivity.class, setting.getClass());
            AppHost.tap(setting, "btn_sign_out");
            // btn_sure belongs to the confirmation shown over settings, so the sign-out tap alone
            // does not log out.
            AppHost.tap(setting, "btn_sure");
            assertTrue(setting.isFinishing());
            assertFalse(UserProfile.get().isLogin());
        }
    }

    @Test
    public void closeTheAccountAfterTheIdentityCheck() throws Exception {
        try (AppHost host = AppHost.start()) {
            Activity main = UserTab.open("13800000001");
            Activity identify = AppHost.tap(AppHost.tap(main, "view_setting"), "layout_cancellation");
            assertEquals(IdentifyCancelActivity.class, identify.getClass());
            // The expected line is built from the same string resource, filled with the phone as
            // UserProfile formats it.
            shows(identify, identify.getString(R.string.identify_cancel_phone_text, UserProfile.get().mobile()));
            AppHost.tap(identify, "tv_send");
            ((EditText) identify.findViewById(R.id.et_code)).setText(AppHost.smsCode("13800000001"));
            Activity cancel = AppHost.tap(identify, "tv_identify");
            assertEquals(UserCancelActivity.class, cancel.getClass());
            AppHost.tap(cancel, "tv_sure");
            // The final confirmation is found by its text, not by an id.
            AppHost.tap(cancel, "确定注销");
            assertTrue(cancel.isFinishing());
            assertFalse(UserProfile.get().isLogin());
            // A null code for the phone is how this test checks that the account no longer exists.
            assertEquals(null, AppHost.smsCode("13800000001"));
        }
    }
}
