/*
 * Shared base for on-demand video masks: besides the play/pause switch it shows the current time,
 * the total duration and a seek bar, and installs a progress gesture executor that also listens to
 * the seek bar. While playing, a runnable that reposts itself on the inherited handler polls the
 * player and refreshes the display; start and stop calls remove it first, so at most one copy is
 * queued. The executor calls onProgressChanging during a drag and onProgressState when a drag ends
 * or a seek is requested, and at that point the player is moved and polling resumes.
 */
package com.telrobex.media.control;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.widget.ImageButton;
import android.widget.SeekBar;
import android.widget.TextView;

import com.telrobex.media.Player;
import com.telrobex.media.control.gesture.ProgressGestureExecutor;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

public abstract class VodAbstractMask extends BasicMask implements ProgressGestureExecutor.Callback {

    protected ImageButton btnSwitch;
    protected TextView textCurrent;
    protected TextView textDuration;
    protected SeekBar seekProgress;
    protected ProgressGestureExecutor gestureProgress;

    /**
     * Each run drops its own pending copy, reads progress and duration from the player, refreshes
     * the text, seek bar and decor, and reposts itself; it stops when the mask is not prepared or
     * no player is set.
     */
    private final Runnable runnableProgress = new Runnable() {
        @Override
        public void run() {
            if (!isPrepared()) return;

            mHandler.removeCallbacks(runnableProgress);

            Player player = getPlayer();
            if (player == null) return;

            int current = (int) player.getProgress();
            updateDisplayingProgress(current, true);

            int duration = (int) player.getDuration();
            // The duration text and seek bar maximum are rewritten only when the player's duration
            // differs from the current maximum.
            if (duration != seekProgress.getMax()) {
                updateDisplayingDuration(duration);
            }

            // 循环刷新
            mHandler.post(runnableProgress);
        }
    };

    @Override
    public View onCreateView(Context context) {
        final View view = super.onCreateView(context);
        if (view == null) return view;

        // Created before the seek bar lookup because the seek bar's change listener is this
        // executor's tracker.
        addGestureExecutor(gestureProgress = new ProgressGestureExecutor(this));

        btnSwitch = view.findViewById(R.id.btnSwitch);
        btnSwitch.setOnClickListener(click -> {
            switchPlaying();
            SensorsDataAutoTrackHelper.trackViewOnClick(click);
        });
        textCurrent = view.findViewById(R.id.textProgress);
        textDuration = view.findViewById(R.id.textDuration);
        seekProgress = view.findViewById(R.id.seekProgress);
        seekProgress.setOnSeekBarChangeListener(gestureProgress.getProgressTracker());

        return view;
    }

    public void setProgressGestureEnable(boolean enable) {
        if (gestureProgress == null) return;
        gestureProgress.setEnable(enable);
    }

    @SuppressLint("DefaultLocale")
    protected String formatTime(long milliseconds) {
        // Only whole seconds count: 3725000 ms gives 1 h 2 min 5 s and "01:02:05", while 125000 ms
        // has no hour and gives "02:05".
        long seconds = milliseconds / 1000;
        long second = seconds % 60;
        long minute = (seconds / 60) % 60;
        long hour = seconds / 3600;

        if (hour > 0) {
            return String.format("%02d:%02d:%02d", hour, minute, second);
        }

        return String.format("%02d:%02d", minute, second);
    }

    // 获取播放时长
    @Override
    public long getPlayDuration() {
        Player player = getPlayer();
        if (player != null) {
            return player.getDuration();
        }
        return 0;
    }

    // 获取播放进度
    @Override
    public long getPlayProgress() {
        Player player = getPlayer();
        if (player != null) {
            return player.getProgress();
        }
        return 0;
    }

    @Override
    public void onProgressState(boolean seek, long progress, boolean fake) {
        if (!isPrepared()) return;

        // 无论什么情况，先停止进度刷新
        mHandler.removeCallbacks(runnableProgress);

        if (!seek) {
            // 拖动期间保持显示控制器
            viewControl.stopDelayHiding(true);
            updateDisplayingProgress(progress, !fake);
            return;
        }

        switchBuffering(true, null);

        // 新位置重新开始播放
        Player player = getPlayer();
        if (player != null) {
            player.setProgress(progress);
        }

        // 延时隐藏，或再次拖动会 stopDelayHiding
        viewControl.startDelayHiding(1000);

        // 继续进度刷新
        mHandler.post(runnableProgress);
    }

    @Override
    public void onProgressChanging(long progress, boolean fake) {
        if (!isPrepared()) return;
        updateDisplayingProgress(progress, !fake);
    }

    // progress 指视频播放的进度
    protected void updateDisplayingProgress(long progress, boolean updateSeek) {
        textCurrent.setText(formatTime(progress));

        int current = (int) progress;
        if (updateSeek) {
            seekProgress.setProgress(current);
        }

        if (mDecor == null) return;
        mDecor.onProgressChanged(current, seekProgress.getMax());
    }

    protected void updateDisplayingDuration(long duration) {
        textDuration.setText(formatTime(duration));
        seekProgress.setMax((int) duration);
    }

    protected void startProgressUpdating() {
        if (!isPrepared()) return;
        // 先移除再重新开始
        mHandler.removeCallbacks(runnableProgress);
        mHandler.post(runnableProgress);
    }

    protected void stopProgressUpdating() {
        if (!isPrepared()) return;
        // 此方法可以反复调用
        mHandler.removeCallbacks(runnableProgress);
    }

    @Override
    public void onPlayStart() {
        super.onPlayStart();
        if (!isPrepared()) return;
        startProgressUpdating();
        btnSwitch.setSelected(true);
    }

    @Override
    public void onPlayStop(boolean error) {
        super.onPlayStop(error);
        if (!isPrepared()) return;
        stopProgressUpdating();
        btnSwitch.setSelected(false);
    }

    @Override
    public void onPlayerChanged(Player player) {
        super.onPlayerChanged(player);
        if (!isPrepared()) return;
        if (player == null) {
            stopProgressUpdating();
            return;
        }
        startProgressUpdating();
        btnSwitch.setSelected(player.isPlaying());
    }

    @Override
    public void onPlayOver() {
        super.onPlayOver();
        if (!isPrepared()) return;
        btnSwitch.setSelected(false);
    }
}
