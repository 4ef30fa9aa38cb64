/*
 * Hosts a WatchControlView in a fragment and feeds it the media passed to setMedia, which goes
 * through a LiveData so the observer registered in onCreate applies it on the main thread. Each
 * new media resets the speed to 1.0, but playback starts only when the fragment is current.
 * onBackward records duration and progress and stops playback, remembering whether that
 * interrupted it. onCurrent resumes only if both that flag and the auto flag are set. onDestroy
 * releases the player held by RuntimePlaying.
 */
package com.telrobex.watch;

import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;

import com.telrobex.media.L;
import com.telrobex.media.Player;
import com.telrobex.platform.common.base.BaseActivity;
import com.telrobex.platform.common.base.BaseFragment;
import com.telrobex.watch.control.WatchControlView;
import com.telrobex.watch.control.WatchPlaying;
import com.telrobex.watch.control.WatchVodMask;
import com.telrobex.watch.model.WatchMediaSource;
import com.telrobex.watch.panel.VideoSpeedPanel;

public class WatchFragment extends BaseFragment {

    protected WatchControlView viewControl;
    protected RuntimePlaying runtimePlaying;
    protected MutableLiveData<WatchMediaSource> liveMedia = new MutableLiveData<>();
    private VideoSpeedPanel speedPanel;

    protected boolean isAuto;
    /**
     * isAuto is read only in onCurrent, where it decides whether playback stopped by onBackward
     * restarts.
     */
    public void setAutoPlayingWhenRecovery(boolean isAuto) {
        this.isAuto = isAuto;
    }

    protected boolean isInterrupted;
    /**
     * postValue may be called from any thread; if several values are posted before the main thread
     * runs, only the last reaches the observer.
     */
    public void setMedia(WatchMediaSource media) {
        liveMedia.postValue(media);
    }
    public String video_watch_duration;
    public String video_duration;

    private Observer<WatchMediaSource> observerMedia = new Observer<WatchMediaSource>() {
        @Override
        public void onChanged(WatchMediaSource media) {
            viewControl.setMedia(media);
            // Resetting to 1.0 keeps a rate chosen for the previous media from carrying over to
            // the new one.
            if (viewControl.getPlayer() != null) viewControl.getPlayer().setSpeed(1.0F);
            // The media is applied to the view even when not current, so it is ready when the
            // fragment becomes current.
            if (isCurrent() == false) return;
            viewControl.startPlaying();
        }
    };

    @Override
    protected int layoutResource() {
        return R.layout.watch_fragment_watch;
    }

    @Override
    protected void onCreate(View root) {
        super.onCreate(root);
        runtimePlaying = new RuntimePlaying(activity);
        viewControl = root.findViewById(R.id.viewControl);
        // The control view keeps this and hands it to every mask it creates in setMedia.
        viewControl.setPlaying(runtimePlaying);
        // This callback must be set before the first media arrives, because
        // WatchControlView.getMask hands it to the vod mask only when the mask is created.
        viewControl.setSpeedCallback(new WatchVodMask.VodSpeedCallback() {
            @Override
            public void speedScreen() {
                // speedPanel is only assigned below, and there is no player before any media has
                // loaded.
                if (speedPanel != null && viewControl.getPlayer() != null) {
                    speedPanel.show(viewControl.getPlayer().getSpeed(), new VideoSpeedPanel.SpeedListener() {
                        @Override
                        public void select(float speed) {
                            viewControl.getPlayer().setSpeed(speed);
                        }
                    });
                }
            }
        });
        // This cast requires the host activity to be an AppCompatActivity, or it throws
        // ClassCastException.
        speedPanel = new VideoSpeedPanel((AppCompatActivity) getActivity());
        // Observing last ensures the first delivered media finds the view, the playing object and
        // the speed callback already wired.
        liveMedia.observe(this, observerMedia);
    }

    @Override
    public void onCurrent() {
        super.onCurrent();
        if (isInterrupted && isAuto) viewControl.startPlaying();
    }

    @Override
    public void onBackward() {
        try {
            // Integer division truncates, e.g. a duration of 125400 becomes "125".
            video_duration = String.valueOf(this.getPlayer().getDuration() /1000L);
            video_watch_duration = String.valueOf(this.getPlayer().getProgress() /1000L);
            // Stores the mask's stop result; it is false when no mask exists yet, so onCurrent
            // will not restart.
            isInterrupted = viewControl.stopPlaying(false);
        }catch (Exception e){
            e.printStackTrace();
        }
        super.onBackward();
        L.d("Watch onBackward:%s", isInterrupted);
    }

    /**
     * Returns null before onCreate has found viewControl.
     */
    public Player getPlayer(){
        if (null != viewControl){
           return viewControl.getPlayer();
        }
        return null;
    }


    @Override
    public void onDestroy() {
        L.d("Watch onDestroy");
        runtimePlaying.release();
        super.onDestroy();
    }

    /**
     * Subclass that exposes a release of the player it inherits from WatchPlaying, so onDestroy
     * can free it.
     */
    private class RuntimePlaying extends WatchPlaying {

        public RuntimePlaying(BaseActivity activity) {
            super(activity);
        }

        public void release() {
            // No player exists if nothing was ever played.
            if (mPlayer == null) return;
            mPlayer.release();
        }
    }
}
