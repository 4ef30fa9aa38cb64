package com.telrobex.watch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.telrobex.chat.adapter.ChatAdapter;
import com.telrobex.watch.program.ProgramsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import standin.http.AppHost;

/**
 * The programme list and a live room from the app's start against watch.json (room 101 lives).
 * A playback cannot open here: its VOD mask re-posts its progress refresh at once, so the main
 * looper never idles, and Robolectric idles it to start a screen; WatchFragmentTest drives the
 * player task by task, WatchConditionTest the password and pay rules.
 */
@RunWith(RobolectricTestRunner.class)
public class WatchTest {

    /** The programme list: living, announced, playbacks; a row opens its room. */
    @Test
    public void programmesOpenTheirRooms() throws Exception {
        try (AppHost host = AppHost.start()) {
            launch();
            Activity programs = AppHost.open("lyitp://langya/watch/programs");
            assertEquals(ProgramsActivity.class, programs.getClass());
            List<String> texts = AppHost.texts(programs.getWindow().getDecorView());
            assertTrue(texts.toString(), texts.containsAll(List.of("正在直播", "1268人观看", "直播预告", "开播时间：2026-12-17 20:00")));

            View row = AppHost.find(programs.getWindow().getDecorView(), "进入直播", programs);
            while (!(row.getParent() instanceof RecyclerView)) {
                row = (View) row.getParent();
            }
            row.performClick();
            Activity watch = AppHost.follow(null, programs);
            assertEquals(WatchActivity.class, watch.getClass());
            assertTrue(AppHost.texts(watch.getWindow().getDecorView()).contains("早盘直播：A股开盘看点"));
        }
    }

    /** A live room: title, teacher, the live chat tab with the room's chat. */
    @Test
    public void liveRoomShowsItsChat() throws Exception {
        try (AppHost host = AppHost.start()) {
            launch();
            Activity watch = AppHost.open("lyitp://langya/watch?rid=101");
            List<String> texts = AppHost.texts(watch.getWindow().getDecorView());
            assertTrue(texts.toString(), texts.containsAll(List.of("早盘直播：A股开盘看点", "王老师", "直播互动")));
            RecyclerView chat = watch.findViewById(com.telrobex.chat.R.id.rv);
            assertEquals("开播了，今天聊聊银行板块。", ((ChatAdapter) chat.getAdapter()).getList().get(0).getShow().getChatContent());
        }
    }

    /**
     * Sets up the players (VHall) as the app does: at the launcher, after its agreement and
     * configuration request, or at login, which the test takes (the user has bought nothing).
     */
    private static void launch() {
        AppHost.login("13800000001");
    }
}
