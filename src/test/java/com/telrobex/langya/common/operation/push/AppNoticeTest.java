/*
 * Calls LyPushReceiver.onNotifyMessageArrived directly while a full-screen web page is in front,
 * then checks the dialog it shows. The dialog's texts are the title and content from the message's
 * extras JSON. It closes after 3000 ms of main-looper time, and a tap on its card starts the
 * link's activity from the page. The message is delivered twice so each outcome gets a banner of
 * its own.
 */
package com.telrobex.langya.common.operation.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;

import com.telrobex.chat.solve.SolvePlateActivity;
import com.telrobex.langya.R;

import cn.jpush.android.api.NotificationMessage;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import standin.http.AppHost;

/** The in-app banner of an arriving solve-plate push, over the screen in front. */
@RunWith(RobolectricTestRunner.class)
public class AppNoticeTest {

    @Test
    public void arrivingPushShowsABannerThatOpensItsLinkOrGoesAfterThreeSeconds() throws Exception {
        try (AppHost host = AppHost.start()) {
            // The banner's link is started from this page, as its shadow's started activities show
            // later.
            Activity page = AppHost.open("lyitp://langya/h5/fullscreen?url=http://front.service.example/h5/bridge");
            NotificationMessage message = new NotificationMessage();
            // The receiver reads the extras as a JSON string with link, title and content keys.
            message.notificationExtras = "{\"link\":\"lyitp://langya/chatroom/solveplate?id=1\",\"title\":\"Solve plate\",\"content\":\"New analysis\"}";
            new LyPushReceiver().onNotifyMessageArrived(RuntimeEnvironment.getApplication(), message);
            AppHost.settle();
            Dialog banner = ShadowDialog.getLatestDialog();
            // The banner holds exactly two texts: the title, then the content.
            assertEquals("[Solve plate, New analysis]", AppHost.texts(banner.getWindow().getDecorView()).toString());
            // Advancing the main looper by 3000 ms runs the banner's timed dismissal without
            // waiting in real time.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000));
            assertFalse(banner.isShowing());

            new LyPushReceiver().onNotifyMessageArrived(RuntimeEnvironment.getApplication(), message);
            AppHost.settle();
            // The click on the card starts the link's screen from the page; the last check shows
            // the banner is also gone.
            ShadowDialog.getLatestDialog().findViewById(R.id.viewCard).performClick();
            Intent open = shadowOf(page).getNextStartedActivity();
            assertEquals(SolvePlateActivity.class.getName(), open.getComponent().getClassName());
            assertEquals("fromInternal", open.getStringExtra("from"));
            assertTrue(!ShadowDialog.getLatestDialog().isShowing());
        }
    }
}
