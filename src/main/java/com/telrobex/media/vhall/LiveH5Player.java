/*
 * Plays a live stream through the vss VHLivePlayer, drawn into a VHVideoPlayerView held inside a
 * ForgiveCapLayout. create() first lets the superclass set up, subscribes to room messages and
 * then builds the player once; a "live_over" message marks the stream over, after which state and
 * event callbacks are dropped until start() clears the mark. stop() tells user stops, which fully
 * stop the player, from other stops, which pause it so start(response) can resume instead of
 * reconnecting. release() tears down the player and the play view but keeps the container.
 */
package com.telrobex.media.vhall;

import android.view.View;

import com.telrobex.media.L;
import com.telrobex.media.MediasManager;
import com.telrobex.media.model.AspectRatio;
import com.telrobex.media.model.Definition;
import com.vhall.lss.play.VHLivePlayer;
import com.vhall.player.Constants;
import com.vhall.player.stream.play.impl.VHVideoPlayerView;

import vhall.com.vss.data.MessageData;
import vhall.com.vss.data.ResponseRoomInfo;
import vhall.com.vss.module.room.callback.IVssMessageLister;

public class LiveH5Player extends H5MatryoshkaPlayer implements IVssMessageLister {


    protected ForgiveCapLayout mDisplayContainer;// 容错视图
    protected VHVideoPlayerView mDisplay;// 播放显示容器
    protected VHLivePlayer mPlayer;
    /**
     * Set by dispatchPlayEnd and cleared by start(); while true, onStateChanged and onEvent drop
     * their callbacks.
     */
    protected boolean isOver;
    /**
     * True only after a non-user stop paused the player; a user stop or stopPlaying clears it.
     */
    protected boolean isPaused;// 是否暂停

    public LiveH5Player() {
        MediasManager mediasmanager = MediasManager.get();

        mDisplayContainer = new ForgiveCapLayout(mediasmanager.getApplication());
        mDisplay = mDisplayContainer.getPlayView();
    }

    @Override
    public boolean isPlayer() {
        return mPlayer != null;
    }


    @Override
    public void start(final ResponseRoomInfo response) {
        if (isPlaying()) {
            return;
        }

        // A paused player resumes its current stream; otherwise it connects afresh with the room
        // id and access token from response. mPlayer must exist, so create() has to run first.
        if (mPlayer.resumeAble()) {
            isPlaying = true;
            mPlayer.resume();
        } else {

            isPlaying = true;

            mPlayer.start(response.getRoom_id(), response.getPaas_access_token());
        }

    }

    @Override
    public void start() {
        isOver = false;

        super.start();
    }

    @Override
    public void onStateChanged(Constants.State state) {
        if (isOver) {
            // 直播结束后忽略状态变化
            return;
        }
        super.onStateChanged(state);
    }

    @Override
    public void onError(int code, String description) {

    }

    @Override
    public void onEvent(int code, String description) {
        if (isOver) return;
        super.onEvent(code, description);
    }

    @Override
    protected void dispatchPlayEnd() {
        isOver = true;
        super.dispatchPlayEnd();
    }

    @Override
    public void onMessage(MessageData messageData) {
        L.d("IVssMessageLister onStateChanged:%s", messageData.getType());
        String type = messageData.getType();
        switch (type){
            case "live_over":
                dispatchPlayEnd();
                break;
        }
    }

    @Override
    public void create() {

        super.create();

        // Registered on every create(), also when the player already exists; vssRoomManger comes
        // from the superclass.
        vssRoomManger.setVssMessageLister(this, "service_all");

        if (isPlayer()) {
            return;
        }

        mPlayer = new VHLivePlayer.Builder()
                .videoPlayer(mDisplay)
                .bufferSeconds(5)
                .connectTimeout(10 * 1000)
                .listener(this)
                .build();

        setAspectRatio(new AspectRatio("", 1));

    }

    @Override
    public void release() {

        super.release();

        if (!isPlayer()) {
            return;
        }

        mPlayer.stop();
        mPlayer.release();
        mPlayer = null;
        // The play view is released along with the player; the container returned by
        // getForeground() is kept.
        mDisplay.release();
        mDisplay = null;
    }

    @Override
    protected void dispatchPlayStop(boolean isUser) {
        // The caller's isUser is replaced: a stop while paused counts as automatic, any other as
        // by the user.
        super.dispatchPlayStop(!isPaused);// 暂停则视为自动停止
    }

    @Override
    public void stop(boolean isUser) {

        super.stop(isUser);

        // Passes when playing, or when a user stop arrives while paused, so a paused stream can
        // still be fully stopped. Example: stop(false) pauses with isPlaying false and isPaused
        // true; a later stop(true) passes, clears isPaused and calls stop.
        if (!isPlayer() || (!isPlaying() && !(isUser && isPaused))) {
            return;
        }

        isPlaying = false;

        // The assignment sets isPaused to !isUser, so non-user stops pause and user stops fully
        // stop and clear the pause mark.
        if (isPaused = !isUser) {
            mPlayer.pause();
        } else {
            mPlayer.stop();
        }
    }

    @Override
    public void stopPlaying() {
        if (!isPlayer()) {
            return;
        }

        isPlaying = false;
        isPaused = false;

        mPlayer.stop();
    }

    @Override
    public void setDefinition(Definition definition) {
        if (!isAvailable()) {
            return;
        }

        // definition is not null-checked here, and its value must be a String or the cast throws.
        String value = (String) definition.value;
        mPlayer.setDPI(value);

        super.setDefinition(definition);
    }

    @Override
    public void setAspectRatio(AspectRatio ratio) {
        if (ratio == null) {
            return;
        }

        if (!isPlayer()) {
            return;
        }

        mPlayer.setDrawMode(VHallManager.parseAspectRatio(ratio));

        super.setAspectRatio(ratio);
    }


    @Override
    public long getDuration() {
        return isAvailable() ? mPlayer.getDuration() : 0;
    }


    @Override
    public long getBuffered() {
        // Reports the current position as the buffered amount, the same value getProgress returns.
        return isAvailable() ? mPlayer.getPosition() : 0;
    }

    @Override
    public void setProgress(long progress) {
        if (!isAvailable()) {
        }
    }


    @Override
    public long getProgress() {
        return isAvailable() ? mPlayer.getPosition() : 0;
    }

    @Override
    public float getSpeed() {
        return 1.0f;
    }

    @Override
    public float setSpeed(float speed) {
        if (!isPlayer()) {
            // Returns -1 before create() or after release(); otherwise the player's own result.
            return -1;
        }

        return mPlayer.setSpeed(speed);
    }

    @Override
    public View getForeground() {
        return mDisplayContainer;
    }

    @Override
    public String getOriginalUrl() {
        if (source == null || source.getCast_screen() != 1) {
            return null;
        }
        return mPlayer != null ? mPlayer.getOriginalUrl() : null;
    }


}
