/*
 * Drives the article screen through Robolectric, each test inside its own AppHost session.
 * article() opens the page and calls the web client's onPageFinished by hand. send() opens the
 * comment editor popup from a tapped view, types, and taps send. With these, the first test checks
 * the like count, the collect toast, and the refusal of an empty comment. It then posts a comment
 * and a reply, and drags the font-size slider to its right end. The other tests check the paid
 * mask for a user who has not paid, and that bottom-bar taps leave a failed article open.
 */
package com.telrobex.information.article;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.telrobex.information.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import standin.http.AppHost;

/**
 * The article page (/information): a web article with its comments; like,
 * collect, the font size from the more menu; a comment and a reply posted, an empty one refused;
 * a paid article masked for a user who has not paid, with the launcher's pay button.
 */
@RunWith(RobolectricTestRunner.class)
public class InformationArticleTest {

    /** Opens the article and lets its web page finish loading, as the page would. */
    private static Activity article(String id) throws Exception {
        // Robolectric's WebView does not load pages itself, so the client's onPageFinished is
        // called by hand with the current URL before the screen settles.
        Activity page = AppHost.open("lyitp://langya/information?id=" + id);
        WebView web = page.findViewById(R.id.web_articles);
        shadowOf(web).getWebViewClient().onPageFinished(web, web.getUrl());
        AppHost.settle();
        return page;
    }

    private static List<String> texts(Activity page) {
        return AppHost.texts(page.getWindow().getDecorView());
    }

    /**
     * The tapped view opens the comment editor as the latest popup; its text box is filled and its
     * send button tapped. Tapping the talk bar writes a comment, and tapping an existing comment
     * writes a reply to it.
     */
    private static void send(Activity page, String tap, String text) throws Exception {
        AppHost.tap(page, tap);
        View editor = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        ((EditText) editor.findViewById(R.id.edit_comment)).setText(text);
        editor.findViewById(R.id.tv_comment_send).performClick();
        AppHost.settle();
    }

    @Test
    public void articleWithStocksCommentsLikeCollectAndFontSize() throws Exception {
        try (AppHost host = AppHost.start()) {
            AppHost.login("13800001414");
            Activity page = article("101");
            List<String> texts = texts(page);
            assertTrue(texts.toString(), texts.contains("第11条评论"));

            AppHost.tap(page, "iv_bottom_like");
            // One tap on like makes the shown count 4.
            assertEquals("4", ((TextView) page.findViewById(R.id.tv_bottom_like_num)).getText().toString());
            AppHost.tap(page, "iv_bottom_collect");
            assertEquals(page.getString(R.string.comment_collect_success), ShadowToast.getTextOfLatestToast());

            // An empty text is refused with a toast instead of being posted.
            send(page, "tv_comment_talk", "");
            assertEquals("评论内容不能为空", ShadowToast.getTextOfLatestToast());
            send(page, "tv_comment_talk", "看好后市");
            // Tapping an existing comment's text opens the editor as a reply to that comment.
            send(page, "第11条评论", "同感");
            texts = texts(page);
            // Both new texts show, with the logged-in user's name beside them.
            assertTrue(texts.toString(), texts.contains("看好后市") && texts.contains("同感") && texts.contains("用户1414"));

            AppHost.tap(page, "iv_article_more");
            // The more menu is the last window opened, and it holds the font-size slider.
            View slider = AppHost.windows().get(AppHost.windows().size() - 1).findViewById(R.id.viewFontSize);
            // The slider gets a 400 by 40 px size by hand; a touch down at x 390, near its right
            // end, picks the largest size.
            slider.layout(0, 0, 400, 40);
            long t = SystemClock.uptimeMillis();
            slider.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 390, 20, 0));
            // The choice is stored in the information_article preferences under information_size;
            // 1 is read when nothing is stored, so 3 proves the touch was handled.
            assertEquals(3, page.getSharedPreferences("information_article", Context.MODE_PRIVATE).getInt("information_size", 1));
        }
    }

    @Test
    public void paidArticleIsMaskedForAUserWhoHasNotPaid() throws Exception {
        try (AppHost host = AppHost.start()) {
            AppHost.launch();
            AppHost.login("13800001414");
            // With the same account, article 105 is a paid one that this user has not paid for.
            Activity page = article("105");
            assertTrue(page.findViewById(R.id.view_information_mask).isShown());
            // The masked article hides its pager completely, which is why GONE is expected rather
            // than only a covering view.
            assertEquals(View.GONE, page.findViewById(R.id.vp_article).getVisibility());
            assertTrue(texts(page).toString(), texts(page).contains("以下为付费内容"));
            assertEquals("开通会员 查看全文", ((TextView) page.findViewById(R.id.textAction)).getText().toString());
        }
    }

    @Test
    public void bottomBarOfAnArticleThatFailedToLoadDoesNothing() throws Exception {
        try (AppHost host = AppHost.start()) {
            AppHost.login("13800001414");
            // An article id that is expected to fail to load; the screen still opens.
            Activity page = AppHost.open("lyitp://langya/information?id=999");
            AppHost.settle();
            AppHost.tap(page, "iv_bottom_like");
            AppHost.tap(page, "iv_bottom_collect");
            AppHost.tap(page, "iv_bottom_share");
            // The like, collect and share taps all have to leave the screen open.
            assertFalse(page.isFinishing());
        }
    }
}
