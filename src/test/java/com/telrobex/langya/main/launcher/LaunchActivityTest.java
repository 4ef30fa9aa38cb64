package com.telrobex.langya.main.launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.widget.TextView;

import com.telrobex.langya.R;
import com.telrobex.langya.user.suggest.SuggestActivity;
import com.telrobex.stock.quote.StockActivity;
import com.umeng.commonsdk.UMConfigure;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import standin.http.AppHost;

/**
 * The launch as Android starts it from a link: the privacy panel; agreeing shows the splash ad
 * counting down, whose skip opens MainActivity, which hands the link on, and whose tap opens the
 * ad's link; declining closes it.
 */
@RunWith(RobolectricTestRunner.class)
public class LaunchActivityTest {

    private static Activity launch(String link) throws InterruptedException {
        Context app = RuntimeEnvironment.getApplication();
        return AppHost.follow(new Intent(Intent.ACTION_VIEW, Uri.parse(link)).setPackage(app.getPackageName()), null);
    }

    private static boolean agreed() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("application_configurations", 0)
                .getBoolean(LaunchActivity.KEY_PRIVACY, false);
    }

    @Test
    public void agreeingShowsTheSplashAdWhoseSkipOpensMainThenTheLink() throws Exception {
        try (AppHost host = AppHost.firstRun()) {
            Activity launcher = launch("lyitp://langya/feedback");
            assertTrue(launcher instanceof LaunchActivity);
            UMConfigure.isInit = false; // a new process of the app: UMeng's set-up has not run (an earlier test's did)
            launcher = AppHost.tap(launcher, "text_sure");
            assertTrue(agreed());
            // The SDKs set up on agreeing report no error (UMeng's needs its asms companion, and
            // finds the share SDK it supports).
            assertNull(ShadowToast.getTextOfLatestToast());
            TextView skip = launcher.findViewById(R.id.tv_skip);
            assertEquals(launcher.getString(R.string.launch_skip_text, 5), skip.getText().toString());
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            assertEquals(launcher.getString(R.string.launch_skip_text, 4), skip.getText().toString());

            Activity front = AppHost.tap(launcher, "jump_btn");
            assertTrue(launcher.isFinishing());
            // The launcher starts only MainActivity, which opened the link's screen over itself.
            assertEquals(SuggestActivity.class, front.getClass());
        }
    }

    @Test
    public void theSplashAdShowsItsImageWhoseTapOpensItsStock() throws Exception {
        try (AppHost host = AppHost.firstRun()) {
            Activity launcher = AppHost.launch();
            // The tap target shows once the ad's image has loaded (as the screen draws, in the countdown).
            for (int i = 0; i < 40 && AppHost.find(launcher.getWindow().getDecorView(), "iv_jump", launcher) == null; i++) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
                Thread.sleep(50);
            }
            Activity front = AppHost.tap(launcher, "iv_jump");
            assertEquals(StockActivity.class, front.getClass());
            assertTrue(AppHost.texts(front.getWindow().getDecorView()).contains("浦发银行 (600000)"));
        }
    }

    @Test
    public void decliningClosesTheLaunchWithoutConsent() throws Exception {
        try (AppHost host = AppHost.firstRun()) {
            Activity launcher = launch("lyitp://langya/feedback");
            AppHost.tap(launcher, "text_cancel");
            AppHost.tap(launcher, "btn_privacy_cancel");
            assertTrue(launcher.isFinishing());
            assertFalse(agreed());
            assertNull(shadowOf(launcher).getNextStartedActivity());
        }
    }
}
