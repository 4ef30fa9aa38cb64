package com.telrobex.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.telrobex.chat.adapter.ChatAdapter;
import com.telrobex.chat.solve.view.OnlineStyle;
import com.telrobex.chat.solve.view.SolveOnlineAdapter;
import com.telrobex.langya.base.Hosts;
import com.telrobex.langya.user.profile.UserProfile;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import standin.http.AppHost;

/**
 * The chat rooms from the app's start against the stand-ins: room 7 of chat.json (its history,
 * teachers and notices), the solve-plate room 9, the chat socket relaying what members send.
 */
@RunWith(RobolectricTestRunner.class)
public class ChatRoomTest {

    /** Room 7: its header, its live tab's history; a text with an emoticon sent and a member's message come in. */
    @Test
    public void roomShowsHistoryAndRelaysMessages() throws Exception {
        try (AppHost host = AppHost.start()) {
            AppHost.login("13800000002");
            String other = UserProfile.get().getToken();
            AppHost.login("13800000001");
            Activity room = AppHost.open("lyitp://langya/chatroom/article?id=7");
            assertEquals(InvestmentChatActivity.class, room.getClass());
            assertNull(((AppCompatActivity) room).getSupportActionBar()); // its own title bar only
            List<String> texts = AppHost.texts(room.getWindow().getDecorView());
            assertTrue(texts.toString(), texts.contains("价值投资直播间"));
            assertTrue(texts.toString(), texts.contains("王老师"));
            assertTrue(texts.toString(), texts.contains("今日复盘：量能温和放大，结构性行情延续。"));
            // the history has room between the header and the editor: its rows are laid out with a height
            RecyclerView history = room.findViewById(R.id.rv);
            assertTrue(history.getHeight() > 0 && history.getChildCount() > 0 && history.getChildAt(0).getHeight() > 0);
            // the review's picture (640 x 360) at the width of its row, in its proportions
            assertPicture(AppHost.find(history, "draweeImage", room));

            // a text and an emoticon from the keyboard, sent; the server's answer joins the list
            EditText edit = room.findViewById(R.id.edit_emoticons);
            edit.setText("半导体还能加仓吗");
            edit.setSelection(edit.length());
            AppHost.tap(room, "ll_chat_room_toggle");
            later(); // the panel opens 200 ms later
            View emoji = AppHost.find(room.findViewById(R.id.layout_emoticons), new String(Character.toChars(0x1f603)), room);
            ((View) emoji.getParent()).performClick(); // the emoticon's cell
            String sent = edit.getText().toString();
            assertTrue(sent, sent.startsWith("半导体还能加仓吗") && sent.length() > 8);
            edit.onEditorAction(EditorInfo.IME_ACTION_SEND);
            later();
            assertTrue(chats(room).contains(sent));
            assertEquals("", edit.getText().toString());

            // another member's message comes in over the chat socket
            new OkHttpClient().newCall(new Request.Builder().url("http://" + Hosts.local() + "/v1/chat/post")
                    .header("TOKEN", other)
                    .post(new FormBody.Builder().add("roomId", "7").add("chatContent", "尾盘有量吗").build())
                    .build()).execute().close();
            for (int i = 0; i < 100 && !chats(room).contains("尾盘有量吗"); i++) { // the relay runs on the server's threads
                later();
            }
            assertTrue(chats(room).contains("尾盘有量吗"));
            later();
            assertTrue(AppHost.texts(history).toString(), AppHost.texts(history).contains("尾盘有量吗"));

            // the selected tab: the room's selected feeds
            ((View) AppHost.find(room.getWindow().getDecorView(), "精选", room).getParent()).performClick();
            later();
            RecyclerView choice = room.findViewById(R.id.rv_choice);
            assertTrue(AppHost.texts(choice).contains("今日复盘：量能温和放大，结构性行情延续。"));
            assertEquals(3, choice.getAdapter().getItemCount());
            assertPicture(AppHost.find(choice, "iv_choice_content", room));

            // the notice tab
            ((View) AppHost.find(room.getWindow().getDecorView(), "公告", room).getParent()).performClick();
            later();
            Activity front = AppHost.follow(null, room);
            assertTrue(AppHost.texts(front.getWindow().getDecorView()).contains("今日早评：关注量能与北向资金流向。"));
        }
    }

    /** The room opened without an id while no team is stored: the screen closes instead of crashing. */
    @Test
    public void roomWithoutIdCloses() throws Exception {
        try (AppHost host = AppHost.start()) {
            Activity room = AppHost.open("lyitp://langya/chatroom/article");
            assertEquals(InvestmentChatActivity.class, room.getClass());
            assertTrue(room.isFinishing());
        }
    }

    @Test
    public void noticeScreenListsTheRoomsNotices() throws Exception {
        try (AppHost host = AppHost.start()) {
            Activity notices = AppHost.open("lyitp://langya/chatroom/notice?id=7");
            assertNull(((AppCompatActivity) notices).getSupportActionBar());
            List<String> texts = AppHost.texts(notices.getWindow().getDecorView());
            assertTrue(texts.toString(), texts.contains("本周三晚八点直播答疑，欢迎参加。"));
            assertTrue(texts.toString(), texts.contains("今日早评：关注量能与北向资金流向。"));
        }
    }

    /** The solve-plate room: the hall's answers, a question sent, the groups switcher. */
    @Test
    public void solvePlateListsSendsAndSwitchesGroups() throws Exception {
        try (AppHost host = AppHost.start()) {
            AppHost.login("13800000001");
            Activity solve = AppHost.open("lyitp://langya/chatroom/solveplate?id=9");
            assertNull(((AppCompatActivity) solve).getSupportActionBar());
            later(); // the chat list's differ publishes its lists after a delay
            List<String> texts = AppHost.texts(solve.getWindow().getDecorView());
            assertTrue(texts.toString(), texts.contains("五成仓以内，等放量确认。"));

            // a question sent joins the room's list
            EditText edit = solve.findViewById(R.id.edit_emoticons);
            edit.setText("明天还能追吗");
            edit.onEditorAction(EditorInfo.IME_ACTION_SEND);
            for (int i = 0; i < 100 && !solveChats(solve).contains("明天还能追吗"); i++) {
                later();
            }
            List<String> chats = solveChats(solve);
            assertEquals(chats.toString(), "明天还能追吗", chats.get(chats.size() - 1));
            RecyclerView list = solve.findViewById(R.id.rv);
            assertEquals(OnlineStyle.USER_VIEW_TYPE, list.getAdapter().getItemViewType(chats.size() - 1)); // shown as the user's own

            AppHost.tap(solve, "btnGroups");
            ListView groups = ((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog()).getListView();
            groups.performItemClick(null, 1, 1); // 进阶一班
            for (int i = 0; i < 100 && !AppHost.texts(solve.getWindow().getDecorView()).contains("本班今日作业：复盘三只持仓股。"); i++) {
                later();
            }
            assertTrue(AppHost.texts(solve.getWindow().getDecorView()).contains("本班今日作业：复盘三只持仓股。"));
        }
    }

    /** The messages the screen's chat list holds (the newest may lie below the list's fold). */
    private static List<String> chats(Activity screen) {
        RecyclerView.Adapter<?> adapter = ((RecyclerView) screen.findViewById(R.id.rv)).getAdapter();
        List<String> chats = new ArrayList<>();
        ((ChatAdapter) adapter).getList().forEach(feed -> chats.add(feed.getShow().getChatContent()));
        return chats;
    }

    private static List<String> solveChats(Activity screen) {
        List<String> chats = new ArrayList<>();
        ((SolveOnlineAdapter) ((RecyclerView) screen.findViewById(R.id.rv)).getAdapter()).getList().forEach(chat -> chats.add(chat.getChatContent()));
        return chats;
    }

    /** Lets a second pass on the app's clock, frame by frame (delayed posts, scrolling), then runs the main looper until quiet. */
    private static void assertPicture(View picture) {
        assertTrue(picture.getWidth() + "x" + picture.getHeight(), picture.getWidth() > 200 && picture.getWidth() <= 360
                && Math.abs(picture.getHeight() - picture.getWidth() * 360 / 640) <= 1);
    }

    private static void later() throws InterruptedException {
        for (int i = 0; i < 50; i++) {
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
        }
        AppHost.settle();
    }
}
