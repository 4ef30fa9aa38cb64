package com.telrobex.watch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.pm.ActivityInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.telrobex.media.Player;
import com.telrobex.media.control.ControlView;
import com.telrobex.media.control.transform.FullWindowTransform;
import com.telrobex.watch.program.ProgramsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;

import standin.http.AppHost;

/**
 * The live and playback screens from the app's start against watch.json: room 101 lives and
 * keeps four playbacks (v1002 locked by the password 8888, v1003 paid); the VHall stand-in
 * reports its players' states.
 */
@RunWith(RobolectricTestRunner.class)
public class WatchTest {

    /** The programme list: living, announced, playbacks; a row opens its room. */
    @Test
    public void programmesOpenTheirRooms() throws Exception {
        try (AppHost host = AppHost.start()) {
            Activity programs = AppHost.open("lyitp://langya/watch/programs");
            assertEquals(ProgramsActivity.class, programs.getClass());
            List<String> texts = AppHost.texts(programs.getWindow().getDecorView());
            assertTrue(texts.toString(), texts.containsAll(List.of("早盘直播：A股开盘看点", "晚间策略会", "本周复盘：指数震荡")));

            Activity watch = AppHost.tap(programs, "本周复盘：指数震荡");
            assertEquals(WatchActivity.class, watch.getClass());
            assertTrue(AppHost.texts(watch.getWindow().getDecorView()).contains("周线级别回顾"));
        }
    }

    /** A live room: title, teacher, the live chat tab with the room's chat. */
    @Test
    public void liveRoomShowsItsChat() throws Exception {
        try (AppHost host = AppHost.start()) {
            Activity watch = AppHost.open("lyitp://langya/watch?rid=101");
            List<String> texts = AppHost.texts(watch.getWindow().getDecorView());
            assertTrue(texts.toString(), texts.containsAll(List.of("早盘直播：A股开盘看点", "王老师", "直播互动")));
            assertTrue(texts.toString(), texts.contains("开播了，今天聊聊银行板块。"));
        }
    }

    /** A playback: its list of the room's playbacks, and the player's controls by the stand-in's states. */
    @Test
    public void playbackControlsFollowThePlayer() throws Exception {
        try (AppHost host = AppHost.start()) {
            WatchActivity watch = (WatchActivity) AppHost.open("lyitp://langya/watch?rid=101&vid=v1001");
            List<String> texts = AppHost.texts(watch.getWindow().getDecorView());
            assertTrue(texts.toString(), texts.containsAll(List.of("12月16日早盘回放", "往期回放", "会员内部课：仓位管理", "12月13日早盘回放")));

            ControlView control = watch.findViewById(R.id.viewControl);
            run();
            View proceed = control.findViewById(R.id.btnContinue);
            if (proceed != null && proceed.isShown()) { // off Wi-Fi the limit notice holds the start
                proceed.performClick();
                run();
            }
            Player player = watch.fragmentWatch.getPlayer();
            View switcher = control.findViewById(R.id.btnSwitch);
            assertTrue(player.isPlaying());
            switcher.performClick();
            run();
            assertFalse(player.isPlaying());
            assertFalse(switcher.isSelected());
            switcher.performClick();
            run();
            assertTrue(switcher.isSelected());

            SeekBar seek = control.findViewById(R.id.seekProgress);
            SeekBar.OnSeekBarChangeListener tracker = shadowOf(seek).getOnSeekBarChangeListener();
            tracker.onStartTrackingTouch(seek);
            seek.setProgress(65_000);
            tracker.onStopTrackingTouch(seek);
            run();
            assertEquals("01:05", ((TextView) control.findViewById(R.id.textProgress)).getText().toString());

            control.findViewById(R.id.tvSpeed).performClick();
            run();
            Dialog panel = ShadowDialog.getLatestDialog();
            RecyclerView speeds = panel.findViewById(R.id.rv_speed);
            speeds.measure(0, 0);
            speeds.layout(0, 0, 1000, 1000);
            speeds.getChildAt(2).performClick();
            panel.findViewById(R.id.tv_complete).performClick();
            run();
            assertEquals(1.5f, player.getSpeed(), 0f);

            control.findViewById(R.id.btnTransformer).performClick();
            run();
            assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, watch.getRequestedOrientation());
            ControlView full = ((ViewGroup) watch.findViewById(android.R.id.content)).findViewWithTag(FullWindowTransform.TAG);
            full.findViewById(R.id.btnTransformer).performClick();
            run();
            assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, watch.getRequestedOrientation());
            assertEquals(player, control.getPlayer());

            // casting: the stand-in's stream has no cast address, so the app explains and opens no picker
            control.findViewById(R.id.btnProjection).performClick();
            run();
            assertEquals(watch.getString(R.string.mediaProjectionNotStarting), ShadowToast.getTextOfLatestToast());

            // the end of the playback ends it
            tracker.onStartTrackingTouch(seek);
            seek.setProgress(seek.getMax());
            tracker.onStopTrackingTouch(seek);
            run();
            assertFalse(switcher.isSelected());
        }
    }

    /** A locked playback asks for its password: a wrong one is refused, the right one plays it. */
    @Test
    public void lockedPlaybackAsksForItsPassword() throws Exception {
        try (AppHost host = AppHost.start()) {
            WatchActivity watch = (WatchActivity) AppHost.open("lyitp://langya/watch?rid=101&vid=v1002");
            unlock(watch, "1234");
            assertFalse(watch.fragmentWatch.getPlayer() != null && watch.fragmentWatch.getPlayer().isPlaying());

            AppHost.tap(watch, "会员内部课：仓位管理"); // the list row asks again
            unlock(watch, "8888");
            assertEquals("解锁成功", ShadowToast.getTextOfLatestToast());
            View proceed = watch.findViewById(R.id.btnContinue);
            if (proceed != null && proceed.isShown()) {
                proceed.performClick();
                run();
            }
            assertTrue(watch.fragmentWatch.getPlayer().isPlaying());
        }
    }

    /** A paid playback shows its pay view to a user who has bought nothing, and does not play. */
    @Test
    public void paidPlaybackShowsThePayView() throws Exception {
        try (AppHost host = AppHost.start()) {
            WatchActivity watch = (WatchActivity) AppHost.open("lyitp://langya/watch?rid=101&vid=v1003");
            run();
            assertTrue(AppHost.texts(watch.getWindow().getDecorView()).contains("本视频为付费内容，购买后观看"));
            assertFalse(watch.fragmentWatch.getPlayer() != null && watch.fragmentWatch.getPlayer().isPlaying());
        }
    }

    private static void unlock(Activity watch, String password) throws InterruptedException {
        Dialog panel = ShadowDialog.getLatestDialog();
        assertTrue(panel.isShowing());
        ((EditText) panel.findViewById(R.id.et_encrypt)).setText(password);
        AppHost.tap(watch, "tv_encrypt_unlock");
        run();
    }

    /**
     * Lets two seconds pass on the main looper, task by task: the VOD mask's progress polling
     * reposts itself at once, so the looper never idles.
     */
    private static void run() throws InterruptedException {
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        for (int i = 0; i < 400; i++) {
            ShadowSystemClock.advanceBy(Duration.ofMillis(5));
            if (!looper.isIdle()) {
                looper.runOneTask();
            } else {
                looper.idle();
            }
        }
    }
}
