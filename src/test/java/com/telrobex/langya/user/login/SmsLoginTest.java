/*
 * Walks the login screens from the user tab with AppHost, filling fields and tapping by id name,
 * then checks the login state held by UserProfile.get(). The SMS code is never guessed: it is read
 * back with AppHost.smsCode for the phone that asked for it. Entering the code is the submit,
 * since no tap follows it, and AppHost.settle is needed after each entry so the check and any
 * toast finish before the assertions. AppHost.back returns from a screen to the one below it, so a
 * chain of back calls shows each screen closing in turn.
 */
package com.telrobex.langya.user.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.CheckBox;
import android.widget.EditText;

import com.telrobex.langya.R;
import com.telrobex.langya.user.bind.BindIphoneActivity;
import com.telrobex.langya.user.profile.ProfileActivity;
import com.telrobex.langya.user.profile.UserProfile;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import standin.http.AppHost;

import static com.telrobex.langya.user.UserTab.shows;
import com.telrobex.langya.user.UserTab;

/**
 * The user tab logged out asks to log in; its header opens the login screens (one-tap login is
 * unavailable, so the phone and SMS code screens): the phone gets a code, a wrong code is refused,
 * the issued one logs in, and the tab and the profile show the account. A WeChat account without a
 * phone binds one through the SMS code and is then logged in with it.
 */
@RunWith(RobolectricTestRunner.class)
public class SmsLoginTest {

    @Test
    public void smsLoginFromTheUserTab() throws Exception {
        try (AppHost host = AppHost.start()) {
            Activity main = UserTab.open();
            // Logged out, the tab's header offers to log in instead of showing an account.
            shows(main, "立即登录");

            Activity login = AppHost.tap(main, "avatar_header");
            assertEquals(NewLoginActivity.class, login.getClass());
            ((EditText) login.findViewById(R.id.edt_phone)).setText("13800000001");
            // The phone alone does not enable the button; the terms checkbox must be ticked first.
            assertFalse(login.findViewById(R.id.btn_login).isEnabled());
            ((CheckBox) login.findViewById(R.id.check)).setChecked(true);
            Activity code = AppHost.tap(login, "btn_login");
            assertEquals(CodeLoginActivity.class, code.getClass());
            // The code screen repeats the phone it sent the code to.
            assertTrue(AppHost.texts(code.getWindow().getDecorView()).toString(), AppHost.texts(code.getWindow().getDecorView()).toString().contains("13800000001"));

            String issued = AppHost.smsCode("13800000001");
            EditText field = code.findViewById(R.id.et_code);
            // Picks a code sure to differ from the issued one: if the issued code is 000000 it
            // enters 111111, otherwise 000000.
            field.setText(issued.equals("000000") ? "111111" : "000000");
            AppHost.settle();
            assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
            // A wrong code leaves the screen open for another try.
            assertFalse(code.isFinishing());

            field.setText(issued);
            AppHost.settle();
            assertTrue(code.isFinishing());
            // The login screen below the code screen closes as well once the login succeeds.
            AppHost.back(code, login);
            assertTrue(login.isFinishing());
            AppHost.back(login, main);
            // The tab now shows the account's nickname and its user id.
            shows(main, "老张", "10001");

            Activity profile = AppHost.tap(main, "avatar_header");
            assertEquals(ProfileActivity.class, profile.getClass());
            // The profile shows the phone masked, keeping the first three and last four digits.
            shows(profile, "老张", "138****0001", "10001");
        }
    }

    @Test
    public void weChatLoginIsUnavailableHere() throws Exception {
        try (AppHost host = AppHost.start()) {
            Activity login = AppHost.tap(UserTab.open(), "avatar_header");
            Activity weChat = AppHost.tap(login, "ll_wechat_login");
            assertEquals(WeChatLoginActivity.class, weChat.getClass());
            ((CheckBox) weChat.findViewById(R.id.check)).setChecked(true);
            AppHost.tap(weChat, "btn_login");
            // Advances the main looper's clock by one second so that delayed work queued by the
            // tap runs before the checks.
            org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
            AppHost.settle();
            assertFalse(weChat.isFinishing());
            assertFalse(UserProfile.get().isLogin());
        }
    }

    @Test
    public void aWeChatAccountBindsAPhone() throws Exception {
        try (AppHost host = AppHost.start()) {
            Activity weChat = AppHost.tap(AppHost.tap(UserTab.open(), "avatar_header"), "ll_wechat_login");
            // WeChat's answer to the authorisation (no WeChat app here): its access token.
            ((WeChatLoginActivity) weChat).onAuthSuccess(2, java.util.Collections.singletonMap("access_token", "wx-access-0001"));
            // Takes the screen that the WeChat screen started after the callback.
            Activity bind = AppHost.follow(null, weChat);
            assertEquals(BindIphoneActivity.class, bind.getClass());
            // The account is not logged in while its phone is still unbound.
            assertFalse(UserProfile.get().isLogin());
            ((EditText) bind.findViewById(R.id.edt_phone)).setText("13900000008");
            Activity code = AppHost.tap(bind, "btn_login");
            assertEquals(CodeLoginActivity.class, code.getClass());
            ((EditText) code.findViewById(R.id.et_code)).setText(AppHost.smsCode("13900000008"));
            AppHost.settle();
            // Goes back from the code screen to the bind screen and from there to the WeChat
            // screen; both must have finished.
            AppHost.back(AppHost.back(code, bind), weChat);
            assertTrue(bind.isFinishing() && weChat.isFinishing());
            assertEquals("13900000008", UserProfile.get().getPhone());
            // The bound account has its own id, not that of the phone's earlier account.
            assertEquals(10030, UserProfile.get().getID());
        }
    }
}
