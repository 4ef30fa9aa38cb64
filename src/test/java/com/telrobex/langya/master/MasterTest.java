package com.telrobex.langya.master;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.google.android.material.tabs.TabLayout;
import com.telrobex.langya.master.extra.ExtraFragment;
import com.telrobex.langya.user.login.NewLoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.util.List;

import standin.http.AppHost;

/**
 * A master (/master?id=…): the teacher and the tabs of their lists, the programmes first; the
 * shortened description opens in full in its panel; a paid
 * programme asks for login when logged out; following needs a login and then shows on the page;
 * the other tabs list the videos, articles and courses, and an article opens its web page.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1200dp")
@GraphicsMode(GraphicsMode.Mode.NATIVE) // text is measured, so the description is shortened
public class MasterTest {

    @Test
    public void masterProgrammesAndFollow() throws Exception {
        try (AppHost host = AppHost.start()) {
            Activity master = AppHost.open("lyitp://langya/master?id=301");
            List<String> texts = AppHost.await(master, "textAction");
            assertTrue(texts.toString(), texts.containsAll(List.of("李明", "首席分析师", "A0120000001", "直播", "视频", "文章", "课程")));
            assertTrue(texts.toString(), texts.contains("1280人观看") && texts.contains("开播时间：20:00"));
            // The avatar at its size (it loads once it has one), the certified mark and the number's label.
            assertEquals(List.of(), AppHost.roomless(master, "imgAvatar", "imgIndicator", "执业编号"));
            assertTrue(((android.widget.ImageView) master.findViewById(com.telrobex.langya.R.id.imgAvatar)).getDrawable() != null);

            // The description, shortened on the page, opens in full in its panel, which closes.
            AppHost.tap(master, "textDesc");
            List<String> panel = AppHost.texts(AppHost.windows().get(AppHost.windows().size() - 1));
            assertTrue(panel.toString(), panel.get(0).endsWith("每周五晚上复盘一周的全部交易。") && !texts.contains(panel.get(0)));
            AppHost.tap(master, "btnClose");
            assertEquals(1, AppHost.windows().size());

            // Logged out, the paid programme (a preview, 20:00) opens the login screen.
            android.view.View paid = AppHost.find(master.getWindow().getDecorView(), "开播时间：20:00", master);
            while (!paid.hasOnClickListeners()) paid = (android.view.View) paid.getParent();
            paid.performClick();
            assertEquals(NewLoginActivity.class, AppHost.follow(null, master).getClass());

            // Following asks for a login first; logged in, the follow shows on a fresh page.
            assertEquals(NewLoginActivity.class, AppHost.tap(master, "followView").getClass());
            AppHost.login("13800000002");
            AppHost.tap(master, "followView");
            AppHost.settle();
            Activity again = AppHost.open("lyitp://langya/master?id=301");
            FollowView follow = again.findViewById(com.telrobex.langya.R.id.followView);
            AppHost.settle();
            assertTrue(AppHost.texts(follow).toString(), AppHost.texts(follow).contains(
                    follow.getResources().getString(com.telrobex.langya.R.string.masterDetailFollow)));

            // The other tabs list the master's videos, articles and courses; an article opens its page.
            String[][] tabs = {{"VideosFragment", "均线的用法"}, {"ArticlesFragment", "银行股估值修复"}, {"CoursesFragment", "趋势交易"}};
            for (int i = 1; i <= 3; i++) {
                ((TabLayout) again.findViewById(com.telrobex.langya.R.id.tabExtra)).getTabAt(i).select();
                AppHost.await(again, tabs[i - 1][1]);
                Fragment page = ((FragmentActivity) again).getSupportFragmentManager().getFragments().stream()
                        .filter(f -> f.isResumed() && f instanceof ExtraFragment).findFirst().get();
                assertEquals(tabs[i - 1][0], page.getClass().getSimpleName());
                assertTrue(AppHost.texts(page.getView()).toString(), AppHost.texts(page.getView()).contains(tabs[i - 1][1]));
            }
            Activity article = AppHost.tap(again, "银行股估值修复");
            assertEquals(com.telrobex.web.WebActivity.class, article.getClass());
            // The article's link hands its address on as it is: the page of the app's host.
            assertEquals("http://" + com.telrobex.langya.base.Hosts.local() + "/article/901", org.robolectric.Shadows.shadowOf(
                    (android.webkit.WebView) article.findViewById(com.telrobex.langya.R.id.view_web)).getLastLoadedUrl());
        }
    }
}
