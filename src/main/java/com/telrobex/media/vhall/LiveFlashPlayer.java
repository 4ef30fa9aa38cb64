/*
 * Plays a live stream through the vhall WatchLive player, drawing into a ForgiveCapLayout
 * container, and ends playback when a message-server event of type 0 arrives. create() builds the
 * player around the current container, and release() stops, destroys and drops both, so create()
 * must run before start() and most setters have any effect. The inherited isPlaying flag is set
 * and cleared by start and stop alongside the player. Position, duration, buffer and speed are not
 * tracked: their getters return 0.
 */
package com.telrobex.media.vhall;

import android.view.View;

import com.telrobex.media.MediasManager;
import com.telrobex.media.model.AspectRatio;
import com.telrobex.media.model.Definition;
import com.vhall.business.MessageServer;
import com.vhall.business.WatchLive;
import com.vhall.business.data.WebinarInfo;

/**
 * Wraps a WatchLive player and also takes its message-server events. The display container is
 * built here, and each create() reuses it, building a new one after release().
 */
public class LiveFlashPlayer extends VHallPlayer.Matryoshka implements MessageServer.Callback {

    /**
     * Null until create() and again after release(); isPlayer() tests only this field.
     */
    protected WatchLive mPlayer;
    protected ForgiveCapLayout mDisplay;// 播放显示容器

    public LiveFlashPlayer() {
        MediasManager mediasmanager = MediasManager.get();

        mDisplay = new ForgiveCapLayout(mediasmanager.getApplication());
    }

    @Override
    public boolean isPlayer() {
        return mPlayer != null;
    }

    @Override
    public boolean isAvailable() {
        // Needs a built player, the SDK's own availability check and no inherited error flag, so
        // start() and setDefinition() do nothing before create() or after an error.
        return isPlayer() && mPlayer.isAvaliable() && !isError;
    }

    @Override
    public void set(WebinarInfo webinarinfo) {
        super.set(webinarinfo);

        // Before create() only the superclass keeps the info; the player is not updated later from
        // it.
        if (!isPlayer()) {
            return;
        }

        mPlayer.setWebinarInfo(webinarinfo);
    }

    @Override
    public void create() {
        if (isPlayer()) {
            return;
        }

        MediasManager mediasmanager = MediasManager.get();

        if (mDisplay == null) {
            mDisplay = new ForgiveCapLayout(mediasmanager.getApplication());
        }

        // 5 buffer delay and a 10 000 ms connect timeout; both playback and message-server
        // callbacks come back to this object.
        mPlayer = new WatchLive.Builder()
                .context(mediasmanager.getApplication())
                .bufferDelay(5)
                .containerLayout(mDisplay)
                .playView(mDisplay.getPlayView())
                .connectTimeoutMils(10 * 1000)
                .callback(this)
                .messageCallback(this)
                .build();

        // A new player starts with ratio value 1, which parseAspectRatio maps to aspect-fit
        // because the value is non-zero.
        setAspectRatio(new AspectRatio("", 1));
    }

    @Override
    public void onConnectFailed() {

    }

    @Override
    public void onMsgServerConnected() {

    }

    @Override
    public void onMsgServerClosed() {

    }

    @Override
    public void onEvent(MessageServer.MsgInfo event) {
        int type = event.event;
        // Only event type 0 is acted on, by dispatching play end; other types are ignored.
        if (type == 0) {
            dispatchPlayEnd();
        }
    }

    @Override
    public void release() {
        if (!isPlayer()) {
            return;
        }

        mPlayer.stop();
        mPlayer.destory();
        mPlayer = null;
        // Clearing the container makes the next create() build a fresh one, since create() checks
        // it for null.
        mDisplay = null;
    }

    @Override
    public void start() {
        // Calling start() twice, or before the player is available, does nothing.
        if (isPlaying() || !isAvailable()) {
            return;
        }

        isPlaying = true;

        mPlayer.start();
    }

    @Override
    public void stop(boolean isUser) {
        // isUser is not used here; only a built player that is playing is stopped.
        if (!isPlayer() || !isPlaying()) {
            return;
        }

        isPlaying = false;

        mPlayer.stop();
    }

    @Override
    public void stopPlaying() {
        if (!isPlayer()) {
            return;
        }

        // Unlike stop(), isPlaying is not checked, so any built player is stopped.
        isPlaying = false;

        mPlayer.stop();
    }

    @Override
    public void setDefinition(Definition definition) {
        if (definition == null) {
            return;
        }

        if (!isAvailable()) {
            return;
        }

        // The value must be a String, or the cast throws; super records the definition only after
        // the player took it.
        String value = (String) definition.value;
        mPlayer.setDefinition(value);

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

        mPlayer.setScaleType(VHallManager.parseAspectRatio(ratio));

        super.setAspectRatio(ratio);
    }

    @Override
    public View getForeground() {
        return mDisplay;
    }

    @Override
    public long getBuffered() {
        return 0;
    }

    @Override
    public void setProgress(long progress) {

    }

    @Override
    public long getProgress() {
        return 0;
    }

    @Override
    public long getDuration() {
        return 0;
    }

    @Override
    public float getSpeed() {
        return 0;
    }

    @Override
    public float setSpeed(float speed) {
        return 0;
    }

    @Override
    public String getOriginalUrl() {
        // The original URL is offered only when the source's cast_screen equals 1; otherwise, or
        // without a player, null.
        if (source == null || source.getCast_screen() != 1) {
            return null;
        }
        return mPlayer != null ? mPlayer.getOriginalUrl() : null;
    }
}
