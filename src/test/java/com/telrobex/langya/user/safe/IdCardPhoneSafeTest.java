package com.telrobex.langya.user.safe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.EditText;

import com.telrobex.langya.R;
import com.telrobex.langya.user.UserTab;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.http.AppHost;

/**
 * The identity check of /safe/cardphone: the account's ID number and the SMS code sent to its
 * phone open the order's refund page.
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
}
