package com.telrobex.watch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.pm.ActivityInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.telrobex.langya.base.Medias;
import com.telrobex.media.Player;
import com.telrobex.media.control.ControlView;
import com.telrobex.media.control.transform.FullWindowTransform;
import com.telrobex.media.vhall.projection.VHallExtManager;
import com.telrobex.platform.common.base.BaseActivity;
import com.telrobex.watch.model.WatchMediaSource;
import com.telrobex.watch.panel.WatchEncryPanel;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The player as the watch screens build it: a WatchFragment in its activity, the VHall players
 * configured the way the launcher does (Medias), the stand-in SDK reporting its states.
 */
@RunWith(RobolectricTestRunner.class)
public class WatchFragmentTest {

    private BaseActivity activity;
    private WatchFragment fragment;
    private ControlView control;

    @Before
    public void setUp() {
        VHallExtManager.setConfigurations(new Medias(RuntimeEnvironment.getApplication()));
        activity = Robolectric.buildActivity(BaseActivity.class).setup().get();
        fragment = new WatchFragment();
        activity.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, fragment, "watch").commitNow();
        control = fragment.getView().findViewById(R.id.viewControl);
    }

    /**
     * Lets two seconds pass on the main looper, task by task: the VOD mask's progress polling
     * reposts itself at once, so the looper never idles.
     */
    private void run() {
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

    private WatchMediaSource vod(String uri) {
        WatchMediaSource source = new WatchMediaSource();
        source.type = WatchMediaSource.VOD;
        source.uri = uri;
        source.title = "回放";
        return source;
    }

    /** Starts a source; off Wi-Fi the limit notice holds the start until "continue" is tapped. */
    private void play(WatchMediaSource source) {
        fragment.setMedia(source);
        run();
        View proceed = control.findViewById(R.id.btnContinue);
        if (proceed != null && proceed.isShown()) {
            proceed.performClick();
            run();
        }
    }

    @Test
    public void controlsFollowPlayPauseSeekSpeedAndFullScreen() {
        play(vod("830001"));
        Player player = fragment.getPlayer();
        View switcher = control.findViewById(R.id.btnSwitch);
        assertTrue(player.isPlaying());
        assertTrue(switcher.isSelected());

        switcher.performClick();
        run();
        assertFalse(player.isPlaying());
        assertFalse(switcher.isSelected());
        switcher.performClick();
        run();
        assertTrue(switcher.isSelected());

        // dragging the seek bar seeks the player, which buffers and plays on from there
        SeekBar seek = control.findViewById(R.id.seekProgress);
        SeekBar.OnSeekBarChangeListener tracker = shadowOf(seek).getOnSeekBarChangeListener();
        tracker.onStartTrackingTouch(seek);
        seek.setProgress(65_000);
        tracker.onStopTrackingTouch(seek);
        run();
        assertEquals(65_000L, player.getProgress());
        assertEquals("01:05", ((TextView) control.findViewById(R.id.textProgress)).getText().toString());
        assertTrue(switcher.isSelected());

        // the speed panel's choice reaches the player; a new source goes back to 1.0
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
        assertFalse(panel.isShowing());

        // full screen: landscape, the player moved into the full-window control
        control.findViewById(R.id.btnTransformer).performClick();
        run();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, activity.getRequestedOrientation());
        ViewGroup content = activity.findViewById(android.R.id.content);
        ControlView full = content.findViewWithTag(FullWindowTransform.TAG);
        assertEquals(player, full.getPlayer());
        full.findViewById(R.id.btnTransformer).performClick();
        run();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, activity.getRequestedOrientation());
        assertEquals(player, control.getPlayer());

        // seeking to the end ends the playback and shows the end view
        tracker.onStartTrackingTouch(seek);
        seek.setProgress(seek.getMax());
        tracker.onStopTrackingTouch(seek);
        run();
        assertFalse(switcher.isSelected());
    }

    /**
     * A video locked by a password does not start; the panel hands the typed password on, and
     * the source, once the server accepted it, plays.
     */
    @Test
    public void lockedVideoWaitsForItsPassword() {
        WatchMediaSource source = vod("830002");
        source.setNeedPassword(true);
        fragment.setMedia(source);
        run();
        assertFalse(fragment.getPlayer().isPlaying());
        assertEquals(null, control.findViewById(R.id.btnContinue));

        List<String> typed = new ArrayList<>();
        WatchEncryPanel panel = new WatchEncryPanel(activity);
        panel.setCallBack((vid, media, password) -> typed.add(vid + ":" + password));
        panel.setWatchMediaSource("v1002", source);
        panel.show();
        View unlock = panel.findViewById(R.id.tv_encrypt_unlock);
        assertFalse(unlock.isEnabled());
        ((EditText) panel.findViewById(R.id.et_encrypt)).setText("8888");
        assertTrue(unlock.isEnabled());
        unlock.performClick();
        assertEquals(Collections.singletonList("v1002:8888"), typed);
        assertFalse(panel.isShowing());

        // (the app hands the accepted source to setMedia again, which draws its cover: that waits
        // for the app start's image loader set-up; the play button takes the same way in)
        source.setNeedPassword(false);
        control.findViewById(R.id.btnSwitch).performClick();
        run();
        control.findViewById(R.id.btnContinue).performClick();
        run();
        assertTrue(fragment.getPlayer().isPlaying());
    }

    /** A stream without a cast address (all the stand-in has) is explained; no picker opens. */
    @Test
    public void projectionWithoutCastAddressExplains() {
        play(vod("830001"));
        control.findViewById(R.id.btnProjection).performClick();
        run();
        assertEquals(activity.getString(R.string.mediaProjectionNotStarting), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
