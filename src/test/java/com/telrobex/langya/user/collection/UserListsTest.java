package com.telrobex.langya.user.collection;

import static com.telrobex.langya.user.UserTab.shows;
import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.telrobex.langya.user.UserTab;
import com.telrobex.langya.user.agree.AgreeWebActivity;
import com.telrobex.langya.user.agree.UserAgreeActivity;
import com.telrobex.langya.user.messages.MessageActivity;
import com.telrobex.langya.user.messages.NotificationsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.http.AppHost;

/**
 * The logged-in user's lists on the user tab: collections, messages by sender and one sender's
 * notifications (a tap opens its link), and the agreements of the services bought.
 */
@RunWith(RobolectricTestRunner.class)
public class UserListsTest {

    @Test
    public void collectionsMessagesAndAgreements() throws Exception {
        try (AppHost host = AppHost.start()) {
            Activity main = UserTab.open("13800000001");
            Activity collections = AppHost.tap(main, "view_collection");
            assertEquals(CollectionsActivity.class, collections.getClass());
            shows(collections, "半导体板块午后走强", "央行公开市场操作解读");

            Activity messages = AppHost.tap(main, "view_messages");
            assertEquals(MessageActivity.class, messages.getClass());
            shows(messages, "系统通知", "活动消息", "账号安全提醒");
            Activity notifications = AppHost.tap(messages, "系统通知");
            assertEquals(NotificationsActivity.class, notifications.getClass());
            shows(notifications, "欢迎使用狼牙", "账号安全提醒");

            Activity agree = AppHost.tap(main, "view_agree");
            assertEquals(UserAgreeActivity.class, agree.getClass());
            shows(agree, "狼牙VIP季度服务", "2026-01-05 10:20:00");
            Activity web = AppHost.tap(agree, "狼牙VIP季度服务");
            assertEquals(AgreeWebActivity.class, web.getClass());
            shows(web, "服务协议", "风险揭示书");
        }
    }
}
