/*
 * Robolectric tests that launch MainActivity through AppHost and check what it shows: which page
 * fragment is visible, which pop-up windows are on screen, what the ad dismissal writes to shared
 * preferences, and what the update button downloads. Each test opens its own AppHost in
 * try-with-resources, so state from the host does not carry over between tests. The two helpers
 * read the screen only: one finds the visible fragment and the other finds a shown window that
 * holds a given view id.
 */
package com.telrobex.langya.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.telrobex.course.MyCourseFragment;
import com.telrobex.langya.R;
import com.telrobex.langya.main.navigationview.BottomLayout;
import com.telrobex.langya.user.UserFragment;
import com.telrobex.stock.quote.optional.OptionalsFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

import standin.http.AppHost;

/**
 * MainActivity as the launcher opens it: its tabs show their pages (the VIP tab stays hidden for a
 * user who is not VIP), the update panel offers the stand-in's newer version and downloads it to
 * install, and the pop-up ad shows once per ad id.
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * Starts MainActivity with an explicit intent and returns the activity that AppHost.follow
     * lands on. Tests call it again to simulate a fresh launch.
     */
    private static Activity main() throws InterruptedException {
        return AppHost.follow(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class), null);
    }

    /**
     * Returns the class of the first visible fragment the support manager lists, or null when none
     * is visible. The tab checks rely on exactly one page being visible at a time.
     */
    private static Class<?> shown(Activity main) {
        for (Fragment fragment : ((FragmentActivity) main).getSupportFragmentManager().getFragments()) {
            if (fragment.isVisible()) {
                return fragment.getClass();
            }
        }
        return null;
    }

    /**
     * Scans every AppHost window for the first one that is shown and holds the id. A null result
     * is how the tests prove a panel is closed or was never opened.
     */
    private static View window(int id) {
        for (View window : AppHost.windows()) {
            if (window.findViewById(id) != null && window.isShown()) {
                return window;
            }
        }
        return null;
    }

    @Test
    public void tabsShowTheirPagesAndTheVipTabIsHiddenForOthers() throws Exception {
        try (AppHost host = AppHost.start()) {
            Activity main = main();
            assertEquals(StockMarketFragment.class, shown(main));
            // The market page's six indices, from the quote socket.
            List<String> market = AppHost.texts(main.getWindow().getDecorView());
            assertTrue(market.toString(), market.containsAll(Arrays.asList("上证指数", "创业板指", "沪深300", "中小板指")));
            // Bottom tab index 2 must be hidden, which is why the taps below skip tabs[2].
            assertFalse(((BottomLayout) main.findViewById(R.id.view_tabs))
                    .getTabView(2).isShown());
            // Tabs are tapped by their label text, so these indices follow the order of the string
            // array resource.
            String[] tabs = main.getResources().getStringArray(R.array.app_main_navigations);
            AppHost.tap(main, tabs[1]);
            assertEquals(OptionalsFragment.class, shown(main));
            AppHost.tap(main, tabs[3]);
            assertEquals(MyCourseFragment.class, shown(main));
            AppHost.tap(main, tabs[4]);
            assertEquals(UserFragment.class, shown(main));
            AppHost.tap(main, tabs[0]);
            assertEquals(StockMarketFragment.class, shown(main));
        }
    }

    @Test
    public void offersTheNewerVersionAndShowsThePopupAdOnce() throws Exception {
        try (AppHost host = AppHost.start()) {
            Activity main = main();
            View update = window(R.id.btn_update);
            assertNotNull(update);
            assertTrue(AppHost.texts(update).contains("新版本已上线。"));
            assertNotNull(window(R.id.img_advert));
            AppHost.tap(main, "btn_close");
            assertNull(window(R.id.img_advert));
            // Closing the ad records its id, 41, in the ad_dialog preference. The next launch
            // reads that entry.
            assertTrue(main.getSharedPreferences("application_configurations", 0).getString("ad_dialog", "").contains("41"));

            // Relaunching checks that the update panel appears again while the dismissed ad stays
            // hidden.
            main.finish();
            main();
            assertNotNull(window(R.id.btn_update));
            assertNull(window(R.id.img_advert));
        }
    }

    @Test
    public void popupAdShowsThoughALongerIdHoldingItsIdWasShown() throws Exception {
        try (AppHost host = AppHost.start()) {
            // commit() writes synchronously before the launch. With only "410," stored the ad must
            // still show, so "41" has to be matched as a whole id, not as a substring.
            RuntimeEnvironment.getApplication().getSharedPreferences("application_configurations", 0)
                    .edit().putString("ad_dialog", "410,").commit();
            main();
            assertNotNull(window(R.id.img_advert));
        }
    }

    @Test
    public void updateDownloadsTheOfferedPackageAndOpensItsInstall() throws Exception {
        try (AppHost host = AppHost.start()) {
            // Both permissions are granted before the launch, so this test covers only the path
            // where the download and install may proceed.
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                    Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.REQUEST_INSTALL_PACKAGES);
            Activity main = main();
            AppHost.tap(main, "btn_update");
            Intent install = AppHost.outside();
            assertEquals("application/vnd.android.package-archive", install.getType());
            File file = new File(main.getExternalCacheDir(), "lanyi.apk");
            // The file in the external cache must hold exactly the served package body, read back
            // as UTF-8 text.
            assertEquals("stand-in package of version 9.0.0", new String(Files.readAllBytes(file.toPath()), "UTF-8"));
        }
    }
}
