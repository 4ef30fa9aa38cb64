package com.telrobex.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.telrobex.chat.model.Interaction;
import com.telrobex.chat.model.LiveFeed;
import com.telrobex.chat.model.LiveFeedVo;
import com.telrobex.chat.repository.ChatRoomRepository;
import com.telrobex.io.socket.SocketManager;
import com.telrobex.langya.base.Hosts;
import com.telrobex.platform.common.api.ApiManager;
import com.telrobex.platform.common.api.configurator.UrlConfigurator;
import com.telrobex.platform.common.api.exception.CodeException;
import com.sankuai.waimai.router.common.DefaultUriRequest;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.http.ChatTestLogin;
import standin.http.StandInHttpServer;

/**
 * The chat room against the stand-in servers: what a member sends reaches the room's other
 * member over the chat socket, and the room's history pages. The API set-up mirrors
 * GlobalConfigurations (release host, TOKEN header, the host setting), which joins the app later.
 */
@RunWith(RobolectricTestRunner.class)
public class ChatRoomTest {

    private StandInHttpServer http;
    private String token = "";

    @Before
    public void setUp() throws Exception {
        http = new StandInHttpServer();
        http.start(Integer.parseInt(Hosts.local().split(":")[1]));
        ApiManager.Configurator configurator = new ApiManager.Configurator(RuntimeEnvironment.getApplication()) {
            @Override
            public void onClient(OkHttpClient.Builder builder) {
                super.onClient(builder);
                builder.addInterceptor(Hosts.interceptor());
            }
        };
        configurator.addHost("api", "https://api.service.example");
        configurator.setRequester(new UrlConfigurator.Requester() {
            @Override public String appProject() { return "langya"; }
            @Override public String appChannel() { return "langya"; }
            @Override public String appVersion() { return "1.0"; }
            @Override public String systemVersion() { return "15"; }
            @Override public String versionSecret() { return "YOUR_VERSION_SECRET"; }
            @Override public String idDevice() { return "device"; }
            @Override public String userToken() { return token; }
        });
        ApiManager.init(configurator);
    }

    @After
    public void tearDown() {
        http.stop();
    }

    @Test
    public void textReachesTheRoomsOtherMember() throws Exception {
        BlockingQueue<String> received = new LinkedBlockingQueue<>();
        SocketManager member = new SocketManager.Builder()
                .socketUrl(Hosts.socket("https://chat.example"))
                .room("langya_platform:videoLive:7")
                .onMessage(received::add)
                .start().get();
        try {
            for (int i = 0; i < 100 && !member.isOK(); i++) {
                Thread.sleep(100);
            }
            assertTrue("joined the room", member.isOK());
            Thread.sleep(300);

            token = "token-1001";
            ChatTestLogin.login(token, "13800000001");
            LiveFeed sent = new ChatRoomRepository().sendMsg(7, "半导体还能加仓吗").blockingFirst();

            String message = received.poll(10, TimeUnit.SECONDS);
            assertNotNull("relayed to the room", message);
            Interaction interaction = new Gson().fromJson(message, Interaction.class);
            assertEquals("半导体还能加仓吗", interaction.data.getChatContent());
            assertEquals(sent.getShow().getChatId(), interaction.data.getChatId());
            assertEquals("股友1001", interaction.data.getUser().getNickname());
        } finally {
            member.stop();
        }
    }

    @Test
    public void noticeScreenListsTheRoomsNotices() throws Exception {
        new DefaultUriRequest(RuntimeEnvironment.getApplication(), "/chatroom/notice").putExtra("id", "7").start();
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        Activity screen = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
        RecyclerView list = screen.findViewById(R.id.rv_chat_room_notice);
        for (int i = 0; i < 100 && (list.getAdapter() == null || list.getAdapter().getItemCount() == 0); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(100);
        }
        assertEquals(2, list.getAdapter().getItemCount());
    }

    @Test
    public void sendingNeedsASession() {
        token = "no-session";
        try {
            new ChatRoomRepository().sendMsg(7, "hello").blockingFirst();
            throw new AssertionError("sent without a session");
        } catch (RuntimeException e) {
            Throwable error = e instanceof CodeException ? e : e.getCause();
            assertEquals(201, ((CodeException) error).getCode());
        }
    }

    @Test
    public void historyPagesBackFromTheNewest() {
        ChatRoomRepository repository = new ChatRoomRepository();
        LiveFeedVo newest = repository.getHistory(7, "", 3, 0).blockingFirst();
        assertEquals(105, newest.getFeeds().get(0).getFeedId());
        assertEquals(107, newest.getFeeds().get(2).getFeedId());
        assertTrue("server time copied into the page", newest.serverTime > 0);

        LiveFeedVo older = repository.getHistory(7, String.valueOf(newest.getSinceTime()), 3, 0).blockingFirst();
        assertEquals(102, older.getFeeds().get(0).getFeedId());
        assertEquals(104, older.getFeeds().get(2).getFeedId());

        LiveFeedVo teachers = repository.getHistory(7, "", 10, 1).blockingFirst();
        assertEquals(5, teachers.getFeeds().size());
    }
}
