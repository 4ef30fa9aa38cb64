/*
 * Drives the whole app through AppHost, logged in as 13800000001, and follows one tab's entries
 * screen by screen, checking the class of each screen a tap opens and the texts it shows. Taps
 * name a view either by its id name (such as view_collection) or by its visible text (such as a
 * headline), and each returns the screen that opened. Each test opens its own host in
 * try-with-resources, so every test starts from AppHost.start and the host is closed even when an
 * assertion fails.
 */
package com.telrobex.langya.user.collection;

import static com.telrobex.langya.user.UserTab.shows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.webkit.WebView;

import com.telrobex.information.article.InformationArticleActivity;
import com.telrobex.langya.user.UserTab;
import com.telrobex.langya.user.agree.AgreeWebActivity;
import com.telrobex.langya.user.agree.UserAgreeActivity;
import com.telrobex.langya.user.messages.MessageActivity;
import com.telrobex.langya.user.messages.NotificationsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import standin.http.AppHost;

/**
 * The logged-in user's lists on the user tab: collections (an item opens its article; one collected
 * on the article page joins them), messages by sender and one sender's
 * notifications (a tap opens its link), and the agreements of the services bought.
 */
@RunWith(RobolectricTestRunner.class)
public class UserListsTest {

    @Test
    public void collectionsMessagesAndAgreements() throws Exception {
        try (AppHost host = AppHost.start()) {
            // Logs in before the tab first shows, so the tab's entries lead to this account's
            // lists rather than to the login screen.
            Activity main = UserTab.open("13800000001");
            Activity collections = AppHost.tap(main, "view_collection");
            assertEquals(CollectionsActivity.class, collections.getClass());
            shows(collections, "半导体国产替代进入加速期", "央行公开市场操作点评");
            // A collected article opens; one collected on its page joins the list.
            Activity article = AppHost.tap(collections, "半导体国产替代进入加速期");
            assertEquals(InformationArticleActivity.class, article.getClass());
            // The article renders in a WebView, so the page loaded is read from its URL: the
            // tapped headline must lead to the page ending in /article/103.html.
            String page = ((WebView) article.findViewById(com.telrobex.information.R.id.web_articles)).getUrl();
            assertTrue(page, page.endsWith("/article/103.html"));
            // Collects a second article from its own page, opened by deep link with id=101,
            // without going back through the list.
            AppHost.tap(AppHost.open("lyitp://langya/information?id=101"), "iv_bottom_collect");
            // Tapping the entry again builds a fresh list screen, so it must now hold the newly
            // collected headline and still hold the earlier one.
            shows(AppHost.tap(main, "view_collection"), "A股三大指数集体收涨，银行板块领涨", "半导体国产替代进入加速期");

            Activity messages = AppHost.tap(main, "view_messages");
            assertEquals(MessageActivity.class, messages.getClass());
            // The messages screen groups by sender, so these texts are sender names, not message
            // bodies.
            shows(messages, "系统通知", "活动消息", "账号安全提醒");
            Activity notifications = AppHost.tap(messages, "系统通知");
            assertEquals(NotificationsActivity.class, notifications.getClass());
            shows(notifications, "欢迎使用狼牙", "账号安全提醒");

            Activity agree = AppHost.tap(main, "view_agree");
            assertEquals(UserAgreeActivity.class, agree.getClass());
            // Each bought service is listed with its time, which must appear exactly as formatted
            // here.
            shows(agree, "狼牙VIP季度服务", "2026-01-05 10:20:00");
            Activity web = AppHost.tap(agree, "狼牙VIP季度服务");
            assertEquals(AgreeWebActivity.class, web.getClass());
            shows(web, "服务协议", "风险揭示书");
        }
    }

    @Test
    public void collectionsScreenIsRebuiltAfterARotation() throws Exception {
        try (AppHost host = AppHost.start()) {
            UserTab.open("13800000001");
            // Built directly rather than from the tab, so its data comes only from the logged-in
            // account and not from anything the tab passes on.
            ActivityController<CollectionsActivity> screen = Robolectric.buildActivity(CollectionsActivity.class).setup();
            AppHost.settle();
            // recreate() destroys and rebuilds the activity as a configuration change does;
            // settling afterwards lets the reload finish before the texts are read.
            Activity rotated = screen.recreate().get();
            AppHost.settle();
            shows(rotated, "半导体国产替代进入加速期", "央行公开市场操作点评");
        }
    }
}
