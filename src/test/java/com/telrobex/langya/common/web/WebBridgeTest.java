package com.telrobex.langya.common.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.google.gson.JsonObject;
import com.telrobex.langya.R;
import com.telrobex.langya.common.persistence.UserPersistence;
import com.telrobex.langya.user.login.NewLoginActivity;
import com.telrobex.langya.user.login.WeChatLoginActivity;

import hello.base.utils.Photos;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import standin.http.AppHost;

/**
 * The topic page (route /h5/topic) and its JavaScript bridge, which the pages of http links (/h5)
 * share: each action of the stand-in's bridge page runs the app's code; sharing goes through the
 * UMeng stand-in, which reports cancelled.
 */
@RunWith(RobolectricTestRunner.class)
public class WebBridgeTest {

    @Test
    public void bridgeActionsOfThePageRunTheApp() throws Exception {
        try (AppHost host = AppHost.firstRun()) {
            Context app = RuntimeEnvironment.getApplication();
            // The user allows storage (shares and saved pictures go there).
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            // From the app's start (the launcher, once agreed to, sets up push, share and
            // marketing; its splash ad then counts down), logged in.
            AppHost.launch();
            AppHost.login("13800000001");
            Activity page = AppHost.open("lyitp://langya/h5/topic?url=" + WebPagesTest.PAGE);
            assertEquals(WebTopicActivity.class, page.getClass());
            WebView web = page.findViewById(R.id.view_web);
            String html = Pages.load(web);

            // The page answers the app's request for share data: the share button shows; sharing
            // to WeChat is cancelled by the stand-in and the page is told so.
            assertEquals("getShareData", Pages.sent(web).get("action").getAsString());
            Pages.answer(web, html);
            page = AppHost.tap(page, "btn_share");
            AppHost.tap(page, page.getString(R.string.shareWechat));
            JsonObject done = Pages.sent(web);
            assertEquals("pageShareDone", done.get("action").getAsString());
            assertEquals("{\"status\":false,\"channel\":\"wx\"}", done.get("payload").toString());

            // The page's buttons, in the order of the data set.
            ShadowActivity shadow = shadowOf(page);
            Pages.press(web, html, 0); // jsBridgeReady
            assertTrue(Pages.sent(web).get("payload").getAsJsonObject().get("api").toString().contains("shareUrl"));
            Pages.press(web, html, 1); // getToken
            assertEquals(UserPersistence.instance().token(), Pages.sent(web).get("payload").getAsString());
            Pages.press(web, html, 3); // clipboard.copy
            assertEquals("600519 贵州茅台", ((ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE))
                    .getPrimaryClip().getItemAt(0).getText().toString());
            Pages.press(web, html, 5); // login
            assertEquals(NewLoginActivity.class.getName(), shadow.getNextStartedActivityForResult().intent.getComponent().getClassName());
            Pages.press(web, html, 6); // wxAuth
            assertEquals(WeChatLoginActivity.class.getName(), shadow.getNextStartedActivityForResult().intent.getComponent().getClassName());
            Pages.press(web, html, 9); // shareText: the stand-in cancels
            AppHost.follow(null, page);
            assertEquals("r8", Pages.sent(web).get("respId").getAsString());
            assertEquals("{\"status\":false}", Pages.sent(web).get("payload").toString());
            Pages.press(web, html, 15); // finish
            assertTrue(page.isFinishing());
        }
    }

    @Test
    public void pageOfAnHttpLinkAnswersThroughTheAppsBridge() throws Exception {
        try (AppHost host = AppHost.start()) {
            AppHost.login("13800000001");
            Activity page = AppHost.open("lyitp://langya/h5?url=" + WebPagesTest.PAGE);
            assertEquals(com.telrobex.web.WebActivity.class, page.getClass());
            WebView web = page.findViewById(R.id.view_web);
            String html = Pages.load(web);
            Pages.press(web, html, 1); // getToken
            assertEquals(UserPersistence.instance().token(), Pages.sent(web).get("payload").getAsString());
            Pages.press(web, html, 3); // clipboard.copy
            assertEquals("600519 贵州茅台", ((ClipboardManager) page.getSystemService(Context.CLIPBOARD_SERVICE))
                    .getPrimaryClip().getItemAt(0).getText().toString());
            Pages.press(web, html, 15); // finish
            assertTrue(page.isFinishing());
        }
    }

    @Test
    public void filePickOfThePageGoesThroughThePhotoRelay() throws Exception {
        try (AppHost host = AppHost.start()) {
            Activity page = AppHost.open("lyitp://langya/h5/topic?url=" + WebPagesTest.PAGE);
            WebView web = page.findViewById(R.id.view_web);
            assertTrue(Pages.load(web).contains("<input type=\"file\" accept=\"image/*\">"));
            Uri[][] picked = new Uri[1][];
            ValueCallback<Uri[]> callback = value -> picked[0] = value;
            shadowOf(web).getWebChromeClient().onShowFileChooser(web, callback, new WebChromeClient.FileChooserParams() {
                @Override public int getMode() { return MODE_OPEN; }
                @Override public String[] getAcceptTypes() { return new String[] {"image/*"}; }
                @Override public boolean isCaptureEnabled() { return false; }
                @Override public CharSequence getTitle() { return null; }
                @Override public String getFilenameHint() { return null; }
                @Override public Intent createIntent() { return null; }
            });
            AppHost.settle();
            AppHost.windows().get(AppHost.windows().size() - 1).findViewById(R.id.btn_pictures).performClick();
            ShadowActivity.IntentForResult relay = shadowOf(page).getNextStartedActivityForResult();
            assertEquals(Photos.class.getName(), relay.intent.getComponent().getClassName());
            assertEquals(Photos.REQUEST_PICK, relay.intent.getIntExtra(Photos.KEY_REQUEST, 0));
            assertNull(picked[0]);
            // The relay's answer (the gallery is another app) reaches the page's file input.
            Uri photo = Uri.parse("content://media/external/images/media/7");
            shadowOf(page).receiveResult(relay.intent, Activity.RESULT_OK, new Intent().setData(photo));
            assertEquals(photo, picked[0][0]);
        }
    }
}
