/*
 * Decor that adds a projection overlay and an audio-mode overlay above playback. startProjection
 * stops local playback and starts projecting through VHallExtManager's configuration. It then
 * watches the returned PlaybackState LiveData with stateObserver, tied to the activity's
 * lifecycle. The observer builds the projection overlay on the first playing state, switches the
 * play/pause button and label between states, and stops local playback again. onPlayStart restarts
 * projection when local playback begins after projection had started. switchMode shows or hides
 * the audio overlay, whose close button leaves audio mode and notifies projectionCallBack.
 */
package com.telrobex.watch.control;

import android.content.Context;
import android.media.session.PlaybackState;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.lifecycle.Observer;

import com.telrobex.media.L;
import com.telrobex.media.control.Decor;
import com.telrobex.media.model.Definition;
import com.telrobex.media.vhall.projection.ProjectionCondition;
import com.telrobex.media.vhall.projection.VHallExtManager;
import com.telrobex.platform.common.base.BaseActivity;
import com.telrobex.watch.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import java.util.List;

import static android.view.View.GONE;
import static android.view.View.VISIBLE;

public class WatchDecor extends Decor {

    protected View btnSelect;
    protected View btnSwitch;
    protected View btnClose;

    protected TextView textSwitch;
    protected View viewProjection;
    protected View viewMode;

    /**
     * Set by startProjection and cleared by stopProjection; onPlayStart uses it to decide whether
     * to resume projecting.
     */
    protected boolean isStarted;

    public WatchDecor(Context context) {
        super(context);
    }

    /**
     * Local playback is stopped before the context check, so a context that is not a BaseActivity
     * ends with playback stopped and no projection started. The activity is required as the
     * lifecycle owner for observing the state.
     */
    public void startProjection(boolean show) {
        if (mMask == null) return;
        mMask.stopPlaying(false);
        if(!(getContext() instanceof BaseActivity)) return;
        BaseActivity activity = (BaseActivity)getContext();
        VHallExtManager.getExtConfigurations().startProjecting(activity, mMask.getPlayer(), show)
                .liveState.observe(activity, stateObserver);
        isStarted = true;
    }

    protected void stopProjection(boolean isUserNeed) {
        // The flag is passed through, and the overlay is hidden only when it is true.
        VHallExtManager.getExtConfigurations().stopProjecting(isUserNeed);
        isStarted = false;
        if(isUserNeed && viewProjection != null){
            viewProjection.setVisibility(GONE);
        }
    }

    protected Observer<PlaybackState> stateObserver = new Observer<PlaybackState>() {
        @Override
        public void onChanged(PlaybackState state) {
            L.pjn("PlaybackState %s", state.getState());
            if (mMask == null) return;
            switch (state.getState()) {
                // Both stopped and paused show the button unselected with the play label. This is
                // done only if the overlay exists, since the button and label are created with it.
                case PlaybackState.STATE_STOPPED: // 投放停止
                case PlaybackState.STATE_PAUSED: // 投放暂停
                    if (viewProjection != null) {
                        btnSwitch.setSelected(false);
                        textSwitch.setText(R.string.watchProjectionPlay);
                    }
                    break;
                case PlaybackState.STATE_PLAYING: // 正在投放
                    // The overlay and its buttons are created once, on the first playing state,
                    // and reused afterwards.
                    if (viewProjection == null) {
                        viewProjection = LayoutInflater.from(getContext()).inflate(
                                R.layout.watch_control_projection, null);
                        btnSelect = viewProjection.findViewById(R.id.btnSelect);
                        btnSelect.setOnClickListener(v -> {
                            // Restarts projecting with show set to true.
                            startProjection(true);
                            SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        });
                        textSwitch = viewProjection.findViewById(R.id.textSwitch);
                        btnSwitch = viewProjection.findViewById(R.id.btnSwitch);
                        btnSwitch.setOnClickListener(v -> {
                            ProjectionCondition condition;condition = VHallExtManager.getExtConfigurations()
                                    .getProjection();
                            // With no active projection, the tap is only tracked.
                            if (condition == null){
                                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                                return;
                            }
                            // The selected state, set on the playing state, means projection is
                            // running, so a tap pauses; otherwise it starts. The button itself is
                            // updated only when the observer receives the resulting state.
                            if (btnSwitch.isSelected()) {
                                condition.pause();
                                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                            } else{
                                condition.start();
                                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                            }


                        });
                        btnClose = viewProjection.findViewById(R.id.btnClose);
                        btnClose.setOnClickListener(v -> {
                            stopProjection(true);
                            SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        });
                        addHighForegroundView(viewProjection,
                                new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT), null);
                    }
                    viewProjection.setVisibility(VISIBLE);
                    btnSwitch.setSelected(true);
                    textSwitch.setText(R.string.watchProjectionPause);
                    // Stops local playback again in case it had resumed while projecting.
                    mMask.stopPlaying(false);
                    break;
            }
        }
    };

    @Override
    public void onPlayStart() {
        super.onPlayStart();
        L.pjn("onPlayStart viewProjection:%s isStarted:%s ",
                viewProjection != null, isStarted);
        // Both checks are needed: the overlay must exist and projection must have been started,
        // and projection then restarts with show set to false.
        if (viewProjection == null) return;
        if (isStarted == false) return;
        startProjection(false);
    }

    @Override
    public void switchMode(boolean isAudio) {
        super.switchMode(isAudio);
        // Leaving audio mode only hides the overlay if it was ever created.
        if (isAudio == false) {
            if (viewMode != null) viewMode.setVisibility(GONE);
            return;
        }
        if (viewMode == null) {
            viewMode = LayoutInflater.from(getContext()).inflate(R.layout.watch_control_audio, null);
            // Close leaves audio mode first, then asks the callback, if set, to stop audio.
            viewMode.findViewById(R.id.btnClose).setOnClickListener(v -> {
                switchMode(false);
                if (projectionCallBack != null) projectionCallBack.stopAudio();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            });
            addHighForegroundView(viewMode,
                    new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT), null);
        }
        viewMode.setVisibility(VISIBLE);
    }

    @Override
    public void onDefinitions(List<Definition> definitions) {
    }

    @Override
    public void onDefinition(Definition definition) {
        // Null and audio definitions are ignored, so defNotAudio keeps the last video definition.
        if (definition == null || definition.isAudio()) return;
        defNotAudio = definition;
    }

    /**
     * Optional; it is null-checked before use by the audio overlay's close button.
     */
    private ProjectionCallBack projectionCallBack;

    public void setProjectionCallBack(ProjectionCallBack projectionCallBack) {
        this.projectionCallBack = projectionCallBack;
    }

    public interface ProjectionCallBack {
        void stopAudio();
    }
}
