/*
 * Each test opens its own AppHost, logs in a phone number, opens article 101 by its link and acts
 * on it, then checks which screens start and what state the profile is in. The article helper
 * calls onPageFinished on the web view's client by hand, then settles, so the page's post-load
 * work has run before any tap. The first test ends the account's sessions on the server before
 * tapping like. The second sends a comment and walks the screens that follow, in order: the avatar
 * screen, then the nickname screen, then back to the article.
 */
package com.telrobex.langya.base.exception;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;

import com.telrobex.langya.R;
import com.telrobex.langya.user.cancellation.repository.CancelRepository;
import com.telrobex.langya.user.login.NewLoginActivity;
import com.telrobex.langya.user.profile.AvatarActivity;
import com.telrobex.langya.user.profile.NicknameActivity;
import com.telrobex.langya.user.profile.UserProfile;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import standin.http.AppHost;

/**
 * The server's codes route as CodeExceptionHandler says: a session the server no longer knows
 * (201) clears the profile and opens the login; a comment from an account without a nickname or
 * avatar (253) opens the avatar screen, then the nickname screen, and is then sent again.
 */
@RunWith(RobolectricTestRunner.class)
public class CodeRoutingTest {

    /**
     * Opens article 101 and calls the page's WebViewClient with its current URL, as a WebView does
     * when a load ends. Settling afterwards lets the page's after-load work run before the caller
     * touches its views.
     */
    private static Activity article() throws Exception {
        Activity page = AppHost.open("lyitp://langya/information?id=101");
        WebView web = page.findViewById(R.id.web_articles);
        shadowOf(web).getWebViewClient().onPageFinished(web, web.getUrl());
        AppHost.settle();
        return page;
    }

    @Test
    public void aSessionTheServerNoLongerKnowsOpensTheLogin() throws Exception {
        // The try-with-resources closes the host when the test ends, failed or not.
        try (AppHost host = AppHost.start()) {
            AppHost.login("13800000001");
            // The account is closed (as from another device): the server ends its sessions.
            new CancelRepository().cancel().blockingFirst();
            // Only the server knows the session has ended; the app still holds a logged-in profile
            // until the like's answer arrives.
            assertTrue(UserProfile.get().isLogin());
            article().findViewById(R.id.iv_bottom_like).performClick();
            AppHost.settle();
            List<String> started = new ArrayList<>();
            // Drains every activity started on the application until getNextStartedActivity
            // returns null, so the check holds wherever the login falls in that queue.
            for (Intent i; (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
                started.add(i.getComponent().getClassName());
            }
            // The list is the assertion's message, so a failure shows which screens did start.
            assertTrue(started.toString(), started.contains(NewLoginActivity.class.getName()));
            assertFalse(UserProfile.get().isLogin());
        }
    }

    @Test
    public void aCommentWithoutNicknameAsksForAvatarAndNickname() throws Exception {
        try (AppHost host = AppHost.start()) {
            AppHost.login("13800002525");
            Activity page = article();
            AppHost.tap(page, "tv_comment_talk");
            // The comment editor is a popup window, not part of the activity, so its views are
            // looked up on the latest popup's content view.
            View editor = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
            ((EditText) editor.findViewById(R.id.edit_comment)).setText("看好后市");
            editor.findViewById(R.id.tv_comment_send).performClick();
            Activity avatar = AppHost.follow(null, page);
            assertEquals(AvatarActivity.class, avatar.getClass());
            // The avatar screen closes without a picture. The screen back returns must be the
            // nickname screen, which fixes the order: avatar first, then nickname.
            avatar.finish();
            Activity nickname = AppHost.back(avatar, page);
            assertEquals(NicknameActivity.class, nickname.getClass());
            ((EditText) nickname.findViewById(R.id.edit_nickname)).setText("小李");
            AppHost.tap(nickname, "btn_sure");
            AppHost.back(nickname, page);
            // The comment's text shows on the page only if it was sent again once the nickname was
            // set.
            assertTrue(AppHost.texts(page.getWindow().getDecorView()).contains("看好后市"));
        }
    }
}
