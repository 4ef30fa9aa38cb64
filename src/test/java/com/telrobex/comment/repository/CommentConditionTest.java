package com.telrobex.comment.repository;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.telrobex.comment.model.CommentBean;
import com.telrobex.comment.model.CommentData;
import com.telrobex.platform.architecture.Character;
import com.telrobex.platform.architecture.Plot;
import com.telrobex.platform.common.api.ApiManager;
import com.telrobex.platform.common.api.configurator.UrlConfigurator;
import com.telrobex.platform.common.api.exception.CodeException;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Map;

import standin.http.StandInHttpServer;

/**
 * The comment requests of the article page (CommentCondition, as CommentFragment makes them)
 * against the stand-in server, whose article oid 1010 has nine comments: pages newest first,
 * replies under their comment; an empty comment refused with the server's message, a real one
 * first on the next page 1. (The CommentFragment screen itself waits for the app start, which
 * sets up the image loader and the api hosts.)
 */
@RunWith(RobolectricTestRunner.class)
public class CommentConditionTest {

    private StandInHttpServer server;
    private CommentCondition condition;
    private Object answer;

    @Before
    @SuppressWarnings("unchecked")
    public void setUp() throws Exception {
        server = new StandInHttpServer();
        int port = server.start(0);
        // A logged-in user's session, as the login leaves it on the server.
        java.lang.reflect.Field tokens = Class.forName("standin.http.StartEndpoints").getDeclaredField("TOKENS");
        tokens.setAccessible(true);
        ((Map<String, String>) tokens.get(null)).put("token-a14", "13800001414");
        // ApiManager as the app's start sets it up, its api host the stand-in.
        ApiManager.Configurator configurator = new ApiManager.Configurator(RuntimeEnvironment.getApplication()) { };
        configurator.addHost("api", "http://127.0.0.1:" + port + "/");
        configurator.setRequester(new UrlConfigurator.Requester() {
            @Override public String appProject() { return "langya"; }
            @Override public String appChannel() { return "langya"; }
            @Override public String appVersion() { return "1.0.0"; }
            @Override public String systemVersion() { return "15"; }
            @Override public String versionSecret() { return "secret"; }
            @Override public String idDevice() { return "device-a14"; }
            @Override public String userToken() { return "token-a14"; }
        });
        ApiManager.init(configurator);
        condition = new CommentCondition(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void pagesNewestFirstWithRepliesUnderTheirComment() throws Exception {
        CommentData first = page(1);
        assertEquals(5, first.commentList.size());
        assertEquals("第11条评论", first.commentList.get(0).content);

        CommentData second = page(2);
        assertEquals(4, second.commentList.size());
        CommentBean oldest = second.commentList.get(3);
        assertEquals(2, oldest.nextLevel.size());
        // A reply to a reply names the user it answers.
        assertEquals("股友乙", oldest.nextLevel.get(1).commentToUser);

        assertTrue(page(3).commentList.isEmpty());
    }

    @Test
    public void emptyCommentIsRefusedARealOneComesFirst() throws Exception {
        Object refused = await(condition.comment(1010, "0", "   ", 1, ""));
        assertEquals(300, ((CodeException) refused).getCode());
        assertEquals("评论内容不能为空", ((CodeException) refused).getMessage());

        CommentBean posted = (CommentBean) await(condition.comment(1010, "0", "看好后市", 1, ""));
        assertEquals("138****1414", posted.userNickName);
        assertEquals("看好后市", page(1).commentList.get(0).content);
    }

    private CommentData page(int page) throws InterruptedException {
        return (CommentData) await(condition.plotCommentList, () -> condition.getCommentList(1010, 1, page, 5));
    }

    private <T> Object await(Plot<T> plot) throws InterruptedException {
        return await(plot, () -> { });
    }

    /** The plot's answer to the request: its value, or the failure. */
    private <T> Object await(Plot<T> plot, Runnable request) throws InterruptedException {
        Character<T> character = new Character<T>() {
            @Override
            public void onSuccess(T value) {
                answer = value;
            }

            @Override
            public void onFail(Throwable failure) {
                answer = failure;
            }
        };
        plot.add(character);
        // A shared plot first hands over the answer it holds from before.
        answer = null;
        request.run();
        for (int i = 0; i < 100 && answer == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        plot.remove(character);
        return answer;
    }
}
