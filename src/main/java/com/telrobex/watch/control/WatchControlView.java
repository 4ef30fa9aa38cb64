/*
 * Playback control view that picks a mask by media type, hands it the media and starts it, and
 * gates playback behind a password check and a lock/pay view from WatchService. setMedia builds a
 * new mask only when the media type changes; each new mask receives the saved playing object, and
 * a vod mask also receives the speed callback. isPreparedForPlaying blocks while a password is
 * needed or the media is locked. In the locked case it shows the service's pay view, and a passing
 * result unlocks the media and starts the player.
 */
package com.telrobex.watch.control;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.telrobex.media.L;
import com.telrobex.media.control.BasicMask;
import com.telrobex.media.control.ControlView;
import com.telrobex.media.control.Playing;
import com.telrobex.watch.WatchService;
import com.telrobex.watch.model.WatchMediaSource;
import com.sankuai.waimai.router.Router;

public class WatchControlView extends ControlView {

    /**
     * Looked up from the router by interface and key; it may be null, and a null service disables
     * the lock gate in isPreparedForPlaying.
     */
    protected WatchService watchService =
            Router.getService(WatchService.class, "service_watch");
    protected Playing mPlaying;
    protected WatchMediaSource mediaSource;
    protected BasicMask basicMask;
    protected boolean isTouchConsumed;

    protected PayCallback payCallback;
    protected PlayResult playResult;
    protected WatchVodMask.VodSpeedCallback speedCallback;

    public interface PayCallback {
        /** 控制是否需要继续处理购买(true表示已处理，不需要继续处理，false表示未处理，需进一步处理) */
        boolean onResult(boolean prepared);
    }

    /**
     * onStart is invoked from onPlayStart after the base class has handled the start.
     */
    public interface PlayResult {
        void onStart();
    }

    public void setCallback(PayCallback callback){
        this.payCallback = callback;
    }

    public void setPlayResult(PlayResult playResult) {
        this.playResult = playResult;
    }

    public void setSpeedCallback(WatchVodMask.VodSpeedCallback speedCallback) {
        this.speedCallback = speedCallback;
    }

    public WatchControlView(Context context) {
        this(context, null);
    }

    public WatchControlView(Context context, AttributeSet attributes) {
        this(context, attributes, 0);
    }

    public WatchControlView(Context context, AttributeSet attributes, int defStyle) {
        super(context, attributes, defStyle);
        // 10 * 1000 gives the 10000 passed to setHideDelay.
        setHideDelay(10 * 1000);
    }

    public void setPlaying(Playing playing) {
        mPlaying = playing;
        // With no mask yet, the object is only saved; setMedia passes it to the mask when one is
        // built.
        if (basicMask == null) return;
        basicMask.setPlaying(mPlaying);
    }

    public void setMedia(WatchMediaSource source) {
        if (source == null) return;
        // -1 matches no real type, so the first media always builds a mask; e.g. going from 2 to 2
        // keeps the mask, and going from 2 to 0 replaces it.
        int type = -1;
        if (mediaSource != null) type = mediaSource.type;
        L.d("setMedia[%s:%s] %s", type, source.type, source.toString());
        if (source.type != type) {
            basicMask = getMask(source.type);
            basicMask.setPlaying(mPlaying);
            setMask(basicMask);
        }
        mediaSource = source;
        // An unlocked source hides any pay view left from an earlier locked one.
        if (mediaSource.isLock() == false) clearPayTips();
        if (basicMask == null) return;
        basicMask.setSource(mediaSource);
        basicMask.startPlaying(0);
    }

    /**
     * The speed callback is read only at creation, so setting it later does not reach an existing
     * vod mask.
     */
    protected BasicMask getMask(int type) {
        // 2 为点播，其余为直播（0 为音频模式）
        if (type == 2) {
            WatchVodMask mask = new WatchVodMask();
            mask.setSpeedCallback(speedCallback);
            return mask;
        }
        WatchLiveMask mask  = new WatchLiveMask();
        // Only type 0 turns on the mode flag of the live mask.
        mask.setMode(type == 0);
        return mask;
    }

    public void startPlaying() {
        if (basicMask == null) return;
        basicMask.startPlaying(0);
    }

    /**
     * Returns false when there is no mask; otherwise it returns the mask's own result, which
     * WatchFragment keeps as its interruption flag.
     */
    public boolean stopPlaying(boolean retain){
        if (basicMask == null) return false;
        return basicMask.stopPlaying(retain);
    }

    protected void clearPayTips() {
        if (viewPay == null) return;
        viewPay.setVisibility(GONE);
    }

    /**
     * Created lazily once in isPreparedForPlaying, then only shown or hidden.
     */
    protected View viewPay;

    @Override
    public void onPlayStart() {
        super.onPlayStart();
        if (null != playResult)playResult.onStart();
    }


    @Override
    public boolean isPreparedForPlaying() {
        // A password requirement blocks playback before the lock check, and no pay view is shown
        // for it.
        if (mediaSource != null && mediaSource.isNeedPassword()) {
            return false;
        }
        boolean lock = mediaSource != null && mediaSource.isLock();
        String lockMsg = mediaSource == null ? "" : mediaSource.lockMsg;
        if (lock == true && watchService != null) {
            if (viewPay == null) {
                // payCallback is consulted first, and a true result ends handling. Otherwise a
                // passing result unlocks the source, hides this view and starts the player if one
                // exists.
                viewPay = watchService.getPreparedForPlayingView(getContext(), lockMsg, pass -> {
                    if (payCallback != null && payCallback.onResult(pass) == true) return;
                    if (pass == false) return;
                    mediaSource.setLock(false);
                    if (viewPay != null) viewPay.setVisibility(GONE);
                    if (mPlayer == null) return;
                    mPlayer.start();
                });
                // If the service supplies no view, the lock does not block playback.
                if (viewPay == null) return true;
                addView(viewPay, new FrameLayout.LayoutParams(
                        FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
            }
            viewPay.setVisibility(VISIBLE);
            // Playback stays blocked while the pay view is shown.
            return false;
        }
        // Unlocked media hides any pay view and leaves the decision to the base class.
        clearPayTips();
        return super.isPreparedForPlaying();
    }

}
