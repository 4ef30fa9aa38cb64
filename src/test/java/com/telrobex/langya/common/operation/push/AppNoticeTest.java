package com.telrobex.langya.common.operation.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.widget.TextView;

import com.telrobex.langya.R;
import com.telrobex.web.WebActivity;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The in-app banner of an arriving push, over the screen in front. */
@RunWith(RobolectricTestRunner.class)
public class AppNoticeTest {

    @Test
    public void bannerShowsOverTheTopScreenUnlessVetoedAndGoesAfterThreeSeconds() {
        AppNotice.bindApplication(RuntimeEnvironment.getApplication());
        Robolectric.buildActivity(WebActivity.class).setup();

        // A screen that the callback ignores gets no banner.
        AppNotice.show(activity -> true, "Solve plate", "New analysis", "lyitp://langya/chatroom/solveplate?id=1");
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(ShadowDialog.getLatestDialog());

        AppNotice.show(null, "Solve plate", "New analysis", "lyitp://langya/chatroom/solveplate?id=1");
        shadowOf(Looper.getMainLooper()).idle();
        Dialog banner = ShadowDialog.getLatestDialog();
        assertTrue(banner.isShowing());
        assertEquals("Solve plate", ((TextView) banner.findViewById(R.id.textTitle)).getText().toString());
        assertEquals("New analysis", ((TextView) banner.findViewById(R.id.textContent)).getText().toString());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000));
        assertFalse(banner.isShowing());
    }
}
