/*
 * Plays recorded Flash-type webinars through the SDK's WatchPlayback, which renders into a
 * SeamlessVodPlayerView. The view is built in the constructor and the SDK player in create().
 * isPaused separates pause from a full stop: start() resumes after a pause, and stop notifications
 * report isStop as its inverse. release() discards both the player and the view.
 */
package com.telrobex.media.vhall;

import android.view.View;

import com.telrobex.media.MediasManager;
import com.telrobex.media.model.AspectRatio;
import com.telrobex.media.model.Definition;
import com.vhall.business.WatchPlayback;
import com.vhall.business.data.WebinarInfo;

public class VodFlashPlayer extends VHallPlayer.Matryoshka {

    protected WatchPlayback mPlayer;
    protected SeamlessVodPlayerView mDisplay;
    protected boolean isPaused;

    public VodFlashPlayer(){
        MediasManager manager=MediasManager.get();
        mDisplay=new SeamlessVodPlayerView(manager.getApplication());
    }

    @Override
    public boolean isPlayer(){
        return mPlayer!=null;
    }

    @Override
    public void create() {
        // Repeated calls keep the existing SDK player.
        if (isPlayer()) return;
        MediasManager manager=MediasManager.get();
        mPlayer=new WatchPlayback.Builder().context(manager.getApplication())
                .vodPlayView(mDisplay).callback(this).build();
        // The default ratio is applied here because setAspectRatio ignores calls until the SDK
        // player exists.
        setAspectRatio(new AspectRatio(null,1));
    }

    @Override
    public void release() {
        if (!isPlayer()) return;
        mPlayer.stop();
        mPlayer.destory();
        mPlayer=null;
        mDisplay.release();
        mDisplay=null;
    }

    @Override
    public boolean isAvailable() {
        return isPlayer() && mPlayer.isAvaliable() && !isError;
    }

    @Override
    public void set(WebinarInfo webinarInfo){
        super.set(webinarInfo);
        if (!isPlayer()) return;
        mPlayer.setWebinarInfo(webinarInfo);
    }

    @Override
    public void start() {
        if (isPlaying()) return;
        if (!isAvailable()) return;
        // After a pause, playback resumes instead of restarting from the start.
        if (isPaused){
            isPaused=false;
            isPlaying=true;
            mPlayer.onResume();
            return;
        }
        startPlaying();
    }

    protected void startPlaying(){
        try {
            // The flag is set before the call, so a thrown exception is reset by
            // dispatchPlayError.
            isPlaying=true;
            mPlayer.start();
        }catch (Exception e){
            e.printStackTrace();
            dispatchPlayError(e);
        }
    }

    @Override
    protected void dispatchPlayStop(boolean isStop){
        // The SDK's stop flag is replaced: any stop that follows stop(false) is reported as a
        // pause.
        super.dispatchPlayStop(!isPaused);
    }

    @Override
    public void stop(boolean isRelease) {
        // Proceeds while playing, or when releasing a paused player. Example: stop(false) while
        // playing pauses it with isPaused true; a later stop(true) then passes this check and
        // stops it fully.
        if (!isPlayer() || (!isPlaying() && !(isRelease && isPaused))) return;
        isPlaying=false;
        isPaused=!isRelease;
        if (isPaused){
            mPlayer.onPause();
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
    public void setProgress(long l) {
        if (!isAvailable()) return;
        mPlayer.seekTo(l);
    }

    @Override
    public long getProgress() {
        if (!isAvailable()) return 0L;
        return mPlayer.getCurrentPosition();
    }

    @Override
    public float setSpeed(float speed) {
        if (!isPlayer()) return 0.0F;
        return mPlayer.setSpeed(speed);
    }

    @Override
    public long getBuffered() {
        // Buffered position is not reported and is always 0.
        return 0L;
    }

    @Override
    public long getDuration() {
        if (!isAvailable()) return 0L;
        return mPlayer.getDuration();
    }

    @Override
    public void setDefinition(Definition definition) {
        if (definition!=null && isAvailable()){
            mPlayer.setDefinition((String)definition.value);
            super.setDefinition(definition);
        }
    }

    @Override
    public void setAspectRatio(AspectRatio ratio) {
        if (ratio!=null && isPlayer()){
            mPlayer.setScaleType(VHallManager.parseAspectRatio(ratio));
            super.setAspectRatio(ratio);
        }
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
