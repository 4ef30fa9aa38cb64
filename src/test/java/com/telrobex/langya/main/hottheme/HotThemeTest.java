package com.telrobex.langya.main.hottheme;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.telrobex.stock.quote.StockActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;

import standin.http.AppHost;

/**
 * The hot themes (/hotTheme): each hour window lists the themes hottest first, a stock tag opens
 * its quote; the hot topics (/tuyere/theme) follow and unfollow a topic for the logged-in user.
 */
@RunWith(RobolectricTestRunner.class)
public class HotThemeTest {

    @Test
    @Config(qualifiers = "h1200dp") // room for every row
    public void themesOfAWindowAndTheirStocks() throws Exception {
        try (AppHost host = AppHost.start()) {
            Activity themes = AppHost.open("lyitp://langya/hotTheme");
            List<String> texts = AppHost.await(themes, "锂电池");
            // The hour window: 锂电池 (heat 0.0450) before 数字货币 (0.0312); index ×10000, change in percent.
            assertTrue(texts.toString(), texts.indexOf("锂电池") >= 0 && texts.indexOf("锂电池") < texts.indexOf("数字货币"));
            assertTrue(texts.toString(), texts.contains("450") && texts.contains("-1.30%") && texts.contains("+2.15%"));
            assertTrue(texts.toString(), texts.contains("央行数字货币试点扩大到更多城市。"));

            // The tag opens the stock's quote screen (not followed here).
            AppHost.find(themes.getWindow().getDecorView(), "宁德时代", themes).performClick();
            Intent stock = shadowOf(themes).getNextStartedActivity();
            assertEquals(StockActivity.class.getName(), stock.getComponent().getClassName());
            assertEquals("4609.300750", stock.getStringExtra("symbol"));
        }
    }

    @Test
    public void hotTopicsAreFollowedAndUnfollowed() throws Exception {
        try (AppHost host = AppHost.start()) {
            AppHost.login("13800000001");
            Activity topics = AppHost.open("lyitp://langya/tuyere/theme");
            AppHost.await(topics, "半导体");
            AppHost.tap(topics, "关注"); // the controls show their words
            AppHost.await(topics, "已关注");
            // Followed now, also on a fresh list from the server; a second tap unfollows.
            Activity again = AppHost.open("lyitp://langya/tuyere/theme");
            AppHost.await(again, "已关注");
            AppHost.tap(again, "已关注");
            AppHost.await(again, "tv_teacher_follow");
            assertTrue(AppHost.find(again.getWindow().getDecorView(), "tv_teacher_follow", again).isShown());
        }
    }
}
