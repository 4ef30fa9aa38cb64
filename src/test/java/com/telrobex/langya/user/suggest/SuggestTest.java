package com.telrobex.langya.user.suggest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.EditText;
import android.widget.TextView;

import com.telrobex.langya.R;
import com.telrobex.langya.user.UserTab;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import standin.http.AppHost;

/**
 * Feedback (/feedback) is sent and the screen closes; the complaint screen (/complaint) lists the
 * server's complaint types, refuses a complaint without one and sends it with the type chosen.
 */
@RunWith(RobolectricTestRunner.class)
public class SuggestTest {

    @Test
    public void feedbackAndComplaint() throws Exception {
        try (AppHost host = AppHost.start()) {
            UserTab.open("13800000001");
            Activity suggest = AppHost.open("lyitp://langya/feedback");
            assertEquals(SuggestActivity.class, suggest.getClass());
            ((EditText) suggest.findViewById(R.id.et_content)).setText("行情刷新有点慢");
            AppHost.tap(suggest, "btn_commit");
            assertTrue(suggest.isFinishing());

            Activity complaint = AppHost.open("lyitp://langya/complaint");
            assertEquals(ComplaintActivity.class, complaint.getClass());
            ((EditText) complaint.findViewById(R.id.et_content)).setText("客服态度不好");
            AppHost.tap(complaint, "btn_commit");
            assertFalse(complaint.isFinishing());
            AppHost.tap(complaint, "viewContentPicker");
            assertTrue(AppHost.texts(AppHost.windows().get(AppHost.windows().size() - 1)).containsAll(
                    java.util.Arrays.asList("服务态度", "虚假宣传", "其他")));
            // The type in the picker's band (the first) is chosen when the list closes.
            ShadowDialog.getLatestDialog().dismiss();
            AppHost.settle();
            assertEquals("服务态度", ((TextView) complaint.findViewById(R.id.viewContentPicker)).getText().toString());
            AppHost.tap(complaint, "btn_commit");
            assertTrue(complaint.isFinishing());
        }
    }
}
