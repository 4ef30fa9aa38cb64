/*
 * Portrait control overlay for on-demand playback that owns a private landscape overlay and
 * switches between the two through FullWindowTransform. The current source is held in liveMedia,
 * which drives the share button in each overlay and supplies the data for a projection tracking
 * event. Projection starts from the portrait overlay's button, which records a start time and then
 * watches the projection state until it stops, so the session can be reported. The portrait
 * overlay turns settings gestures off when a player attaches, the landscape one turns them back on
 * once prepared, and playing state set here is forwarded to the landscape overlay.
 */
package com.telrobex.watch.control;

import android.content.Context;
import android.media.session.PlaybackState;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.core.view.ViewCompat;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;

import com.telrobex.chat.common.utils.DateUtil;
import com.telrobex.media.Player;
import com.telrobex.media.control.Decor;
import com.telrobex.media.control.MediaSource;
import com.telrobex.media.control.Playing;
import com.telrobex.media.control.VodLandscapeMask;
import com.telrobex.media.control.VodPortraitMask;
import com.telrobex.media.control.transform.FullWindowTransform;
import com.telrobex.media.vhall.projection.ProjectionCondition;
import com.telrobex.media.vhall.projection.VHallExtManager;
import com.telrobex.statistics.Collector;
import com.telrobex.statistics.Property;
import com.telrobex.watch.R;
import com.telrobex.watch.WatchService;
import com.telrobex.watch.model.WatchMediaSource;
import com.sankuai.waimai.router.Router;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.vhall.business_support.dlna.DeviceDisplay;

public class WatchVodMask extends VodPortraitMask {
    /**
     * Landscape overlay paired with this one; it is passed to FullWindowTransform as the landscape
     * side and receives the same Playing state.
     */
    protected final VaryMask varyMask = new VaryMask();
    /**
     * Holds the latest source; observers registered by observeSharing react to every change, and
     * reportProjection reads it when the projection stops.
     */
    protected MutableLiveData<WatchMediaSource> liveMedia = new MutableLiveData<>();
    /**
     * Set through setSpeedCallback; while it is null the portrait speed button only records the
     * click.
     */
    protected VodSpeedCallback callback;
    /**
     * Captured when the projection button is clicked and sent as start_time in the stop event.
     */
    protected String startTime;
    protected View viewEnd;
    /**
     * Condition that the current projectionObserver is registered on, kept so a later call can
     * unregister it from the right state even if the configuration now returns a different object.
     */
    private ProjectionCondition projectionCondition;
    private Observer<PlaybackState> projectionObserver;

    /**
     * Returns false until a source has reached liveMedia; because setSource posts the value, a
     * call right after setSource may still see the previous source.
     */
    public boolean isPortrait(){
        if (liveMedia.getValue()!=null){
            return liveMedia.getValue().isPortrait;
        }
    return  false;
    }

    @Override
    public void setSource(MediaSource source) {
        super.setSource(source);
        // postValue hands the value to the main thread later, so observers and getValue see the
        // new source only after that dispatch; any source set here must be a WatchMediaSource or
        // the cast throws.
        liveMedia.postValue((WatchMediaSource) source);
    }

    /**
     * Binds a share button to liveMedia: the button is shown only for a present, unlocked source
     * with a non-empty share link, and a click opens sharing for that source. Each call adds
     * another permanent observer, and both overlays call it with their own button.
     */
    protected void observeSharing(View viewObserver) {
        if (viewObserver == null) {
            return;
        }

        liveMedia.observeForever(new Observer<WatchMediaSource>() {
            @Override
            public void onChanged(WatchMediaSource wms) {
                if (viewObserver == null) {
                    return;
                }

                viewObserver.setVisibility(wms != null && !wms.isLock() && !TextUtils.isEmpty(wms.share) ? View.VISIBLE : View.GONE);
                // The listener is replaced on every change so a click always shares the source
                // delivered in this dispatch.
                viewObserver.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The sharing service is looked up on each click; if the router returns
                        // none, nothing opens but the click is still tracked.
                        WatchService service = Router.getService(WatchService.class, "service_watch");
                        if (service != null&&wms!=null) {
                            service.startupSharing(getContext(), wms.uri, wms.shareTitle, wms.shareContent,
                                    wms.cover, wms.share);
                        }

                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                });
            }
        });
    }

    @Override
    public int getLayout() {
        return R.layout.watch_control_vod_portrait;
    }

    @Override
    public View onCreateView(Context context) {
        View maskView = super.onCreateView(context);
        maskView.findViewById(R.id.btnTransformer).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Opens full-window mode with the portrait overlay, the landscape overlay and the
                // orientation flag of the current source.
                FullWindowTransform.startup(getPortraitMask(), getLandscapeMask(), isPortrait());
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        // Inflated without a parent; it is handed to the decor as its end view in onPlayerChanged.
        viewEnd = LayoutInflater.from(context).inflate(R.layout.watch_control_vod_end, null);
        View btnProjection = maskView.findViewById(R.id.btnProjection);
        TextView speed = maskView.findViewById(R.id.tvSpeed);
        btnProjection.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Decor decor = getDecor();
                // Projection starts only when the decor is a WatchDecor; otherwise no start time
                // is recorded and nothing is reported.
                if(decor != null && decor instanceof WatchDecor){
                    WatchDecor mWatchDecor = (WatchDecor) decor;
                    mWatchDecor.startProjection(true);
                    startTime = DateUtil.formatDateTime("");
                    // Called after startTime is set so the stop event carries this click's start
                    // time.
                    reportProjection();
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        speed.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback==null){
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
               callback.speedScreen();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        observeSharing(maskView.findViewById(R.id.btnShare));

        return maskView;
    }

    /**
     * Registers a one-shot observer on the configured projection state that sends a
     * ReplayProjection event when playback there stops. Any observer left by an earlier call is
     * removed first, so repeated clicks leave at most one registered; when no condition is
     * configured, the old observer is still dropped and nothing new is registered.
     */
    protected void reportProjection() {
        ProjectionCondition condition = VHallExtManager.getExtConfigurations().getProjection();
        if (projectionObserver != null) {
            projectionCondition.liveState.removeObserver(projectionObserver);
            projectionObserver = null;
        }
        if (condition != null) {
            // Only the observer from the latest call stays registered, until the first STOPPED
            // after it; the state current at registration is skipped.
            final boolean[] armed = {false};
            projectionCondition = condition;
            projectionObserver = new Observer<PlaybackState>() {
                @Override
                public void onChanged(PlaybackState playbackState) {
                    if (!armed[0]) return;
                    if (playbackState.getState() == PlaybackState.STATE_STOPPED) {
                        // Unregisters itself on the first stop, so one event is sent per
                        // projection.
                        condition.liveState.removeObserver(this);
                        projectionObserver = null;
                        WatchMediaSource wms = liveMedia.getValue();
                        DeviceDisplay device = condition.getDevice();

                        // The event is skipped if the source or the device is missing at that
                        // moment, but the observer has already been removed.
                        if (wms != null && device != null) {
                            // Reports the source uri and title, the device identity and name, a
                            // fixed success flag, the click time and the time of stopping.
                            Collector.track("ReplayProjection", Property.obtain()
                                    .add("live_id", wms.uri)
                                    .add("live_title", wms.title)
                                    .add("equipment_id", device.getDevice().getIdentity().toString())
                                    .add("equipment_name", device.toString())
                                    .add("is_success", true)
                                    .add("start_time", startTime)
                                    .add("end_time", DateUtil.getDate(""))
                                    .get());
                        }
                    }
                }
            };
            condition.liveState.observeForever(projectionObserver);
            // armed becomes true only after observeForever returns, so a value delivered during
            // registration is ignored by the check at the top of onChanged.
            armed[0] = true;
        }
    }

    @Override
    public void onPlayerChanged(Player player) {
        super.onPlayerChanged(player);

        if (player == null) {
            return;
        }

        Decor decor = getDecor();
        if (decor != null) {
            // The portrait overlay disables the settings gesture; VaryMask.onPlayerChanged enables
            // it again once the landscape overlay has a prepared player.
            decor.setSettingsGestureEnable(false);

            // viewEnd is null if onCreateView has not run yet.
            decor.setEndView(viewEnd);
        }
    }

    @Override
    public void setPlaying(Playing playing) {
        super.setPlaying(playing);
        // Keeps the landscape overlay's Playing state in step, so switching overlays shows the
        // same state.
        varyMask.setPlaying(playing);
    }

    protected VodLandscapeMask getLandscapeMask() {
        return varyMask;
    }


    protected VodPortraitMask getPortraitMask() {
        return this;
    }


    public void setSpeedCallback(VodSpeedCallback speedCallback) {
        callback = speedCallback;
    }

    public interface VodSpeedCallback {
        void speedScreen();
    }

    /**
     * Landscape counterpart created with the outer mask; it adds a speed picker, a back button
     * that leaves full-window mode, and its own share button bound to the outer liveMedia.
     */
    private class VaryMask extends VodLandscapeMask implements ViewCompat.OnUnhandledKeyEventListenerCompat {
        private SpeedView speedView;

        @Override
        public int getLayout() {
            return R.layout.watch_control_vod_landscape;
        }

        @Override
        public View onCreateView(Context context) {
            View maskView=super.onCreateView(context);
            View btnBack = maskView.findViewById(R.id.btnBack);
            speedView = maskView.findViewById(R.id.speedView);
            // A picked speed is applied only when a player is attached.
            speedView.setmListener(new SpeedView.SpeedSelectListener() {
                @Override
                public void setSpeed(float speed) {
                    if (getPlayer() == null) {
                        return;
                    }
                    getPlayer().setSpeed(speed);
                }
            });

            btnBack.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    exit();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });

            maskView.findViewById(R.id.tvSpeed).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (getPlayer() == null) {
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        return;
                    }
                    // Opens the picker with the player's current speed preselected.
                    speedView.show(getPlayer().getSpeed());
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });

            // Uses the outer class's liveMedia, so both share buttons follow the same source.
            WatchVodMask.this.observeSharing(maskView.findViewById(R.id.btnShare));
            return maskView;
        }

        /**
         * Returns true even while locked, so the back action is always reported as handled; only
         * an unlocked overlay hides the picker and shuts full-window mode down to the portrait
         * overlay.
         */
        @Override
        public boolean exit() {
            if (!isLocking()) {
                speedView.setVisibility(View.GONE);
                FullWindowTransform.shutdown(WatchVodMask.this.getPortraitMask(), WatchVodMask.this.getLandscapeMask());
            }
            return true;
        }

        @Override
        public void onPlayerChanged(Player player) {
            super.onPlayerChanged(player);

            // Settings gestures are turned on only for a prepared player; otherwise the decor is
            // left as it is.
            if (!isPrepared()) {
                return;
            }

            Decor decor = getDecor();
            if (decor != null) {
                decor.setSettingsGestureEnable(true);
            }
        }
    }
}
