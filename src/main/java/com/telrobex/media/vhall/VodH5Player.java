/*
 * Plays recorded H5 webinars through VHVodPlayer, which renders into a SeamlessVodPlayerView.
 * start(roomInfo) either resumes a paused player or initialises it with the record id and access
 * token. Actual playback begins only when event -273 arrives and both isAvailable and isPrepared
 * hold. Pause and stop follow the same isPaused scheme as the Flash variant, with the superclass's
 * hooks called first.
 */
package com.telrobex.media.vhall;

import android.view.View;

import com.telrobex.media.MediasManager;
import com.telrobex.media.model.AspectRatio;
import com.telrobex.media.model.Definition;
import com.vhall.vod.VHVodPlayer;

import vhall.com.vss.data.ResponseRoomInfo;

public class VodH5Player extends H5MatryoshkaPlayer {

    protected VHVodPlayer mPlayer;
    protected SeamlessVodPlayerView mDisplay;
    protected boolean isPaused;

    public VodH5Player(){
        MediasManager manager=MediasManager.get();
        mDisplay=new SeamlessVodPlayerView(manager.getApplication());
    }

    @Override
    public boolean isPlayer(){
        return mPlayer!=null;
    }

    @Override
    public void onEvent(int i, String s) {
        // The superclass handles the shared speed and definition events before the ready event is
        // checked.
        super.onEvent(i, s);
        switch (i){
            case -273:
                //点播文件已准备好
                onPlayPrepared();
                break;
        }
    }

    protected void onPlayPrepared(){
        if (!isAvailable()) return;
        // Both checks must pass, otherwise the ready event is ignored and nothing starts.
        if (!isPrepared()) return;
        mPlayer.start();
    }

    @Override
    public void start(ResponseRoomInfo roomInfo){
        if (isPlaying()) return;
        if (isPaused){
            isPlaying=true;
            isPaused=false;
            mPlayer.resume();
        }else {
            isPlaying=true;
            // init only loads the recording; playback starts once the ready event reaches
            // onPlayPrepared.
            mPlayer.init(roomInfo.getRecord_id(),roomInfo.getPaas_access_token());
        }
    }

    @Override
    public void create() {
        // Superclass setup runs first; repeated calls keep the existing SDK player.
        super.create();
        if (isPlayer()) return;
        MediasManager manager=MediasManager.get();
        mPlayer=new VHVodPlayer(manager.getApplication());
        mPlayer.setDisplay(mDisplay);
        mPlayer.setListener(this);
        setAspectRatio(new AspectRatio(null,1));
    }

    @Override
    public void release() {
        // Superclass cleanup runs before the SDK player and view are discarded.
        super.release();
        if (!isPlayer()) return;
        mPlayer.stop();
        mPlayer.release();
        mPlayer=null;
        mDisplay.release();
        mDisplay=null;
    }

    @Override
    protected void dispatchPlayStop(boolean isStop){
        super.dispatchPlayStop(!isPaused);
    }

    @Override
    public void stop(boolean isRelease) {
        super.stop(isRelease);
        // Same rule as the Flash player: continue while playing, or when a paused player is being
        // released so it is fully stopped.
        if (!isPlayer() || (!isPlaying() && !(isRelease && isPaused))) return;
        isPlaying=false;
        isPaused=!isRelease;
        if (isPaused){
            mPlayer.pause();
        }else {
            mPlayer.stop();
        }
    }

    @Override
    public void stopPlaying() {
        if (!isPlayer()) return;
        isPlaying=false;
        isPaused=false;
        mPlayer.stop();
    }

    @Override
    public void setDefinition(Definition definition) {
        // Ignored until available; the definition's value is passed as the DPI string.
        if (!isAvailable()) return;
        mPlayer.setDPI((String)definition.value);
        super.setDefinition(definition);
    }

    @Override
    public void setAspectRatio(AspectRatio ratio) {
        if (ratio!=null && isPlayer()){
            // The default ratio set in create() depends on this check passing once the player
            // exists.
            mPlayer.setDrawMode(VHallManager.parseAspectRatio(ratio));
            super.setAspectRatio(ratio);
        }
    }

    @Override
    public long getDuration() {
        return isAvailable()?mPlayer.getDuration():0L;
    }

    @Override
    public long getBuffered() {
        return isAvailable()?mPlayer.getBufferedPosition():0L;
    }

    @Override
    public void setProgress(long l) {
        if (!isAvailable()) return;
        mPlayer.seekto(l);
    }

    @Override
    public long getProgress() {
        // Returns 0 while unavailable, like duration and buffered position.
        return isAvailable()?mPlayer.getPosition():0L;
    }

    @Override
    public float setSpeed(float speed) {
        if (!isPlayer()) return 0.0F;
        return mPlayer.setSpeed(speed);
    }

    @Override
    public View getForeground() {
        return mDisplay;
    }

    @Override
    public float getSpeed() {
        // A fixed 1.0 makes the outer getSpeed treat speed as supported.
        return 1.0F;
    }

    @Override
    public String getOriginalUrl() {
        // The SDK address is returned only when the webinar's cast_screen value is 1 and a player
        // exists.
        if (source!=null && source.getCast_screen()==1
                && mPlayer!=null){
            return mPlayer.getOriginalUrl();
        }
        return null;
    }
}
