package com.telrobex.langya.user.safe;

import static com.telrobex.langya.user.UserTab.shows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.EditText;

import com.telrobex.langya.R;
import com.telrobex.langya.user.UserTab;
import com.telrobex.langya.user.login.NewLoginActivity;
import com.telrobex.langya.user.profile.UserProfile;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.http.AppHost;
import standin.http.VipRooms;

/**
 * The identity check of /safe/cardphone: the account's ID number and the SMS code sent to its
 * phone open the order's refund page. The safety centre (on the user tab of a VIP): the account's
 * phone and its ID number's last six open the phone change; the new phone's code moves the
 * account to it and the user logs in again with the new phone.
 */
@RunWith(RobolectricTestRunner.class)
public class IdCardPhoneSafeTest {

    @Test
    public void idNumberAndCodeOpenTheRefundPage() throws Exception {
        try (AppHost host = AppHost.start()) {
            UserTab.open("13800000001");
            Activity safe = AppHost.open("lyitp://langya/safe/cardphone?orderCode=A77");
            assertEquals(IdCardPhoneSafeActivity.class, safe.getClass());
            AppHost.tap(safe, "tv_send");
            ((EditText) safe.findViewById(R.id.et_number)).setText("110101199001011234");
            ((EditText) safe.findViewById(R.id.et_code)).setText(AppHost.smsCode("13800000001"));
            assertTrue(safe.findViewById(R.id.tv_complete).isEnabled());
            Activity web = AppHost.tap(safe, "tv_complete");
            assertTrue(safe.isFinishing());
            assertEquals("https://m.app-host.example/app/refund?orderCode=A77", web.getIntent().getStringExtra("url"));
        }
    }

    @Test
    public void vipChangesThePhoneFromTheSafetyCentre() throws Exception {
        try (AppHost host = AppHost.start()) {
            Activity main = AppHost.tap(AppHost.tap(VipRooms.login("13800000001", "501"), "jump_btn"), "我的");
            Activity centre = AppHost.tap(main, "view_safe");
            assertEquals(SafeCenterActivity.class, centre.getClass());
            Activity idCard = AppHost.tap(centre, "layout_clp");
            shows(idCard, idCard.getString(R.string.safe_phone_input_hint, "0001"));
            ((EditText) idCard.findViewById(R.id.et_phone)).setText("13800000001");
            ((EditText) idCard.findViewById(R.id.et_code)).setText("999999");
            assertEquals(idCard, AppHost.tap(idCard, "tv_unbind"));
            ((EditText) idCard.findViewById(R.id.et_code)).setText("011234");
            Activity change = AppHost.tap(idCard, "tv_unbind");
            assertEquals(PhoneChangeActivity.class, change.getClass());

            ((EditText) change.findViewById(R.id.et_phone)).setText("13900000009");
            AppHost.tap(change, "tv_send");
            ((EditText) change.findViewById(R.id.et_code)).setText(AppHost.smsCode("13900000009"));
            AppHost.tap(change, "tv_complete");
            assertFalse(UserProfile.get().isLogin());
            assertEquals(NewLoginActivity.class, AppHost.tap(change, "tv_login").getClass());
            AppHost.login("13900000009");
            assertEquals("13900000009", UserProfile.get().getPhone());
            assertEquals(10001, UserProfile.get().getID());
        }
    }
}
