/*
 * Builds the portrait live-watch control overlay and, through the inner VaryMask, its landscape
 * counterpart, wiring definition lists, share, projection and audio-mode buttons to the current
 * player and decor. Each source passed to setSource is posted to liveMedia. liveMedia drives
 * share-button visibility in both orientations and supplies the id and title for the statistics
 * events. onDefinitions splits the player's definitions into an audio entry, which shows the mode
 * button, and video entries listed in a DefinitionsAdapter. Picking a listed entry calls
 * Player.setDefinition and hides the list. The transformer buttons swap between this mask and
 * varyMask through FullWindowTransform. setMode must run before setSource, startPlaying and
 * onPlayerChanged for preview mode to affect them.
 */
package com.telrobex.watch.control;

import android.content.Context;
import android.media.session.PlaybackState;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.telrobex.chat.common.utils.DateUtil;
import com.telrobex.media.Player;
import com.telrobex.media.control.Decor;
import com.telrobex.media.control.LiveLandscapeMask;
import com.telrobex.media.control.LivePortraitMask;
import com.telrobex.media.control.MediaSource;
import com.telrobex.media.control.Playing;
import com.telrobex.media.control.transform.FullWindowTransform;
import com.telrobex.media.model.Definition;
import com.telrobex.media.vhall.projection.ProjectionCondition;
import com.telrobex.media.vhall.projection.VHallExtManager;
import com.telrobex.platform.architecture.image.ImagerView;
import com.telrobex.statistics.Collector;
import com.telrobex.statistics.Property;
import com.telrobex.watch.R;
import com.telrobex.watch.WatchService;
import com.telrobex.watch.model.WatchMediaSource;
import com.sankuai.waimai.router.Router;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.vhall.business_support.dlna.DeviceDisplay;

import java.util.ArrayList;
import java.util.List;

public class WatchLiveMask extends LivePortraitMask {

    /**
     * Handed to WatchDecor when audio mode is switched on. stopAudio logs a LiveAudio event
     * running from startAudioTime to the current DateUtil time, and logs nothing when liveMedia
     * has no source yet.
     */
    private WatchDecor.ProjectionCallBack projectionCallBack = new WatchDecor.ProjectionCallBack() {
        @Override
        public void stopAudio() {
            WatchMediaSource wms = liveMedia.getValue();
            if (wms == null) return;
            Collector.track("LiveAudio", Property.obtain().add("live_id", wms.uri).add("live_title",wms.title)
                    .add("start_time", startAudioTime).add("end_time", DateUtil.getDate("")).get());
        }
    };

    /**
     * Set when projection starts and sent as start_time in the ReplayProjection event.
     */
    protected String startTime;
    /**
     * Set when the audio mode button is pressed in either orientation, and read by
     * projectionCallBack.stopAudio.
     */
    protected String startAudioTime;
    /**
     * Inflated in onCreateView and given to the decor as its end view in onPlayerChanged.
     */
    protected View viewEnd;
    /**
     * Landscape mask that FullWindowTransform swaps in; setPlaying passes it the same Playing as
     * this mask.
     */
    protected VaryMask varyMask = new VaryMask();
    protected ImagerView imgPreview;
    protected RecyclerView recyclerDefPortrait;
    protected TextView textDefPortrait;
    protected DefinitionsAdapter adapterDefPortrait = new DefinitionsAdapter();
    /**
     * Read by setSource, startPlaying and onPlayerChanged; it has no effect on calls made before
     * setMode.
     */
    protected boolean isPreview;
    /**
     * Latest source; because it is set with postValue, observers and getValue see a new source
     * only after it is dispatched on the main thread.
     */
    protected MutableLiveData<WatchMediaSource> liveMedia = new MutableLiveData<>();
    /**
     * Kept so that starting projection again removes the previous observer before registering a
     * new one.
     */
    private LiveData<PlaybackState> projectionState;
    private Observer<PlaybackState> projectionObserver;

    /**
     * Called once by each orientation's onCreateView, so each share button gets its own forever
     * observer. Each change shows the button only for an unlocked source with a non-empty share
     * value. It also replaces the click listener so a tap shares the fields of that source.
     */
    protected void observeSharing(View viewObserver) {
        if (viewObserver == null) {
            return;
        }
        liveMedia.observeForever(new Observer<WatchMediaSource>() {
            @Override
            public void onChanged(WatchMediaSource wms) {
                if (viewObserver == null) return;
                viewObserver.setVisibility((wms != null && (!wms.isLock()) && !TextUtils.isEmpty(wms.share)) ? View.VISIBLE : View.GONE);
                viewObserver.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // If Router has no service under "service_watch", the click only records
                        // the tap.
                        WatchService service = Router.getService(WatchService.class, "service_watch");
                        if (service != null && wms != null) {
                            service.startupSharing(getContext(), wms.uri, wms.shareTitle, wms.shareContent, wms.cover, wms.share);
                        }
                        SensorsDataAutoTrackHelper.trackViewOnClick(view);
                    }
                });
            }
        });
    }

    @Override
    public int getLayout() {
        return R.layout.watch_control_live_portrait;
    }

    @Override
    public View onCreateView(Context context) {
        View layout = super.onCreateView(context);
        layout.findViewById(R.id.btnTransformer).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the landscape mask (varyMask) in full window from the portrait one.
                FullWindowTransform.startup(getPortraitMask(), getLandscapeMask(), false);
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });

        // Inflated without a parent; the decor attaches it when playback ends.
        viewEnd = LayoutInflater.from(context).inflate(R.layout.watch_control_live_end, null);

        View preview = LayoutInflater.from(context).inflate(R.layout.watch_control_preview, null);
        imgPreview = preview.findViewById(R.id.imgPreview);
        // A full-size overlay above the mask. Its image is shown only in preview mode, from
        // setSource.
        addHighForegroundView(preview, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT), null);

        // Both pick paths apply the chosen definition to the current player, if any, and collapse
        // the list.
        adapterDefPortrait.setCallback(new DefinitionCallback() {
            @Override
            public void onDefinitionSelected(Definition definition) {
                Player player = getPlayer();
                if (player != null) {
                    player.setDefinition(definition);
                }
                recyclerDefPortrait.setVisibility(View.GONE);
            }
        });
        recyclerDefPortrait = layout.findViewById(R.id.recyclerDefinitions);
        recyclerDefPortrait.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerDefPortrait.setAdapter(adapterDefPortrait);
        textDefPortrait = layout.findViewById(R.id.textDefinition);
        textDefPortrait.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                recyclerDefPortrait.setVisibility(View.VISIBLE);
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });

        //投屏
        layout.findViewById(R.id.btnProjection).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Projection only starts when the decor is a WatchDecor; otherwise the tap is just
                // tracked. After starting, the start time is stamped before reportProjection so
                // the later stop event can carry it.
                Decor decor = getDecor();
                if (decor == null || !(decor instanceof WatchDecor)) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                    return;
                }
                WatchDecor watchDecor = (WatchDecor) decor;
                watchDecor.startProjection(true);
                startTime = DateUtil.getDate("");
                reportProjection();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });

        observeSharing(layout.findViewById(R.id.btnShare));

        return layout;
    }

    /**
     * Logs a ReplayProjection event once, when the configured projection state reaches
     * STATE_STOPPED, with the device identity and name and the span from startTime to now. If no
     * ProjectionCondition is configured, no stop is reported.
     */
    protected void reportProjection() {
        ProjectionCondition condition = VHallExtManager.getExtConfigurations().getProjection();
        if (condition == null) return;
        if (projectionState != null && projectionObserver != null) {
            projectionState.removeObserver(projectionObserver);
        }
        // observeForever delivers an existing value at once; armed is still false during that
        // delivery, so a STOPPED state left from an earlier session is not logged as this
        // session's stop.
        final boolean[] armed = {false};
        projectionState = condition.liveState;
        projectionObserver = new Observer<PlaybackState>() {
            @Override
            public void onChanged(PlaybackState playbackState) {
                if (!armed[0]) return;
                if (playbackState.getState() == PlaybackState.STATE_STOPPED) {
                    // The observer removes itself so each start reports at most one stop.
                    condition.liveState.removeObserver(this);
                    final WatchMediaSource wms = liveMedia.getValue();
                    final DeviceDisplay display = condition.getDevice();
                    // The observer is already removed here, so a missing source or device means
                    // this session's stop is never logged.
                    if (wms == null || display == null) return;
                    Collector.track("ReplayProjection", Property.obtain().add("live_id", wms.uri).add("live_title",wms.title)
                            .add("equipment_id", display.getDevice().getIdentity().toString())
                            .add("equipment_name", display.toString())
                            .add("is_success", true)
                            .add("start_time", startTime)
                            .add("end_time", DateUtil.getDate("")).get());
                }
            }
        };
        condition.liveState.observeForever(projectionObserver);
        armed[0] = true;

    }

    @Override
    protected void updateDisplayViewVisibility(boolean visible) {
        // Closes the definition list when the controls hide, so it does not stay open by itself.
        if (!visible) recyclerDefPortrait.setVisibility(View.GONE);
        super.updateDisplayViewVisibility(visible);
    }

    public void setMode(boolean isPreview) {
        this.isPreview = isPreview;
    }

    @Override
    public void setSource(MediaSource source) {
        super.setSource(source);
        // The cast requires a WatchMediaSource or null; any other MediaSource type throws
        // ClassCastException. The value is posted before the isPrepared check, so share buttons
        // update even before the preview image can be touched.
        liveMedia.postValue((WatchMediaSource) source);
        if (!isPrepared()) return;
        if (source == null) return;
        if (isPreview) {
            imgPreview.setVisibility(View.VISIBLE);
            imgPreview.load(source.cover);
        } else {
            imgPreview.setVisibility(View.GONE);
        }
    }

    @Override
    public void startPlaying(int delay) {
        // Preview mode shows only the cover image, so playback is not started.
        if (isPreview) return;
        super.startPlaying(delay);
    }

    @Override
    public void setPlaying(Playing playing) {
        super.setPlaying(playing);
        varyMask.setPlaying(playing);
    }

    @Override
    public void onPlayerChanged(Player player) {
        super.onPlayerChanged(player);
        if (player == null) return;
        Decor decor = getDecor();
        if (decor != null) {
            // The portrait mask turns the settings gesture off; VaryMask.onPlayerChanged turns it
            // back on in landscape.
            decor.setSettingsGestureEnable(false);
            decor.setEndView(viewEnd);
            // Stops the decor from offering start-play while in preview mode.
            decor.setStartPlayEnabled(!isPreview);
        }
    }

    @Override
    public void onDefinition(Definition definition) {
        if (!isPrepared()) return;
        if (definition == null) return;
        // The adapter highlights the matching entry, the label shows its name and the decor is
        // told of the change.
        adapterDefPortrait.setDefinition(definition);
        textDefinition.setText(definition.name);
        if (mDecor != null) mDecor.onDefinition(definition);
    }

    @Override
    public void onDefinitions(List<Definition> definitions) {
        if (!isPrepared()) return;
        if (definitions == null || definitions.isEmpty()) return;
        // The button starts hidden and is shown only if an audio entry is found. For example,
        // [audio, 720p, 480p] gives the decor the audio entry, shows the button and lists [720p,
        // 480p]. With several audio entries, the last one is the one the decor keeps.
        btnMode.setVisibility(View.GONE);
        List<Definition> listDefinition = new ArrayList<>();
        for (Definition one : definitions) {
            if (one.isAudio()) {
                if (mDecor != null) mDecor.setAudioDef(one);
                btnMode.setVisibility(View.VISIBLE);
                btnMode.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (mDecor == null) {
                                SensorsDataAutoTrackHelper.trackViewOnClick(view);
                                return;
                        }
                        if (mDecor == null) {
                            SensorsDataAutoTrackHelper.trackViewOnClick(view);
                            return;
                        }
                        // Only a WatchDecor can switch mode. It stamps startAudioTime and installs
                        // projectionCallBack before switchMode(true), so a later stopAudio logs
                        // the whole span.
                        if (mDecor instanceof WatchDecor) {
                            WatchDecor decor = (WatchDecor) mDecor;
                            startAudioTime = DateUtil.getDate("");
                            decor.setProjectionCallBack(projectionCallBack);
                            decor.switchMode(true);
                        }
                        SensorsDataAutoTrackHelper.trackViewOnClick(view);
                    }
                });
            } else {
                listDefinition.add(one);
            }
        }
        adapterDefPortrait.setDefinitions(listDefinition);
    }

    protected LiveLandscapeMask getLandscapeMask() {
        return varyMask;
    }

    protected LivePortraitMask getPortraitMask() {
        return this;
    }

    /**
     * Inner, non-static class, so it shares liveMedia, startAudioTime and projectionCallBack with
     * the portrait mask while keeping its own definition list and adapter.
     */
    protected class VaryMask extends LiveLandscapeMask {
        protected RecyclerView recyclerDefLandscape;
        protected TextView textDefLandscape;
        protected DefinitionsAdapter adapterDefLandscape = new DefinitionsAdapter();

        @Override
        public int getLayout() {
            return R.layout.watch_control_live_landscape;
        }

        @Override
        public View onCreateView(Context context) {
            View layout = super.onCreateView(context);
            layout.findViewById(R.id.btnBack).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Back and transformer both leave landscape through exit().
                    exit();
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                }
            });

            layout.findViewById(R.id.btnTransformer).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    exit();
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                }
            });

            adapterDefLandscape.setCallback(new DefinitionCallback() {
                @Override
                public void onDefinitionSelected(Definition definition) {
                    Player player = getPlayer();
                    if (player != null) {
                        player.setDefinition(definition);
                    }
                    recyclerDefLandscape.setVisibility(View.GONE);
                }
            });
            recyclerDefLandscape = layout.findViewById(R.id.recyclerDefinitions);
            recyclerDefLandscape.setLayoutManager(new LinearLayoutManager(getContext()));
            recyclerDefLandscape.setAdapter(adapterDefLandscape);
            textDefLandscape = layout.findViewById(R.id.textDefinition);
            textDefLandscape.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    recyclerDefLandscape.setVisibility(View.VISIBLE);
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                }
            });

            WatchLiveMask.this.observeSharing(layout.findViewById(R.id.btnShare));

            return layout;
        }

        @Override
        public boolean exit() {
            // Leaves full window only when not locked, yet returns true either way, so a back
            // press while locked is still reported as consumed.
            if (!isLocking()) {
                FullWindowTransform.shutdown(WatchLiveMask.this.getPortraitMask(), WatchLiveMask.this.getLandscapeMask());
            }
            return true;
        }

        @Override
        public void onPlayerChanged(Player player) {
            super.onPlayerChanged(player);
            if (!isPrepared()) return;
            if (player == null) return;

            Decor decor = getDecor();
            if (decor != null) {
                // Landscape re-enables the settings gesture that the portrait mask disables.
                decor.setSettingsGestureEnable(true);
            }
        }

        @Override
        protected void updateDisplayViewVisibility(boolean visible) {
            if (!visible) recyclerDefLandscape.setVisibility(View.GONE);
            super.updateDisplayViewVisibility(visible);
        }

        @Override
        public void onDefinition(Definition definition) {
            if (!isPrepared()) return;
            if (definition == null) return;
            adapterDefLandscape.setDefinition(definition);
            textDefinition.setText(definition.name);
            if (mDecor != null) mDecor.onDefinition(definition);
        }

        @Override
        public void onDefinitions(List<Definition> definitions) {
            // Same split as the portrait version: an audio entry goes to the decor and shows
            // btnMode, and the video entries fill this mask's own list.
            if (!isPrepared()) return;
            if (definitions == null || definitions.isEmpty()) return;
            btnMode.setVisibility(View.GONE);
            List<Definition> listDefinition = new ArrayList<>();
            for (Definition one : definitions) {
                if (one.isAudio()) {
                    if (mDecor != null) mDecor.setAudioDef(one);
                    btnMode.setVisibility(View.VISIBLE);
                    btnMode.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (mDecor == null) {
                                SensorsDataAutoTrackHelper.trackViewOnClick(view);
                                return;
                            }
                            if (mDecor instanceof WatchDecor) {
                                WatchDecor decor = (WatchDecor) mDecor;
                                startAudioTime = DateUtil.getDate("");
                                decor.setProjectionCallBack(projectionCallBack);
                                decor.switchMode(true);
                            }
                            SensorsDataAutoTrackHelper.trackViewOnClick(view);
                        }
                    });
                } else {
                    listDefinition.add(one);
                }
            }
            adapterDefLandscape.setDefinitions(listDefinition);
        }

    }

    /**
     * Caches the label view so binding does not search the item view again.
     */
    private static class DefinitionHolder extends RecyclerView.ViewHolder {
        private TextView textDefinition;

        public DefinitionHolder(View itemView) {
            super(itemView);
            textDefinition = itemView.findViewById(R.id.textDefinition);
        }
    }

    /**
     * Keeps its own list and a selected definition; selection is matched by name, not by object.
     */
    private class DefinitionsAdapter extends RecyclerView.Adapter<DefinitionHolder> {
        private List<Definition> listDefinition;
        private Definition selDefinition;
        private DefinitionCallback definitionCallback;

        public DefinitionsAdapter() {
            this.listDefinition = new ArrayList<>();
        }

        public void setCallback(DefinitionCallback definitionCallback) {
            this.definitionCallback = definitionCallback;
        }

        public void setDefinition(Definition definition) {
            this.selDefinition = definition;
            // The selection is stored even for an empty list; the refresh is skipped, and the next
            // setDefinitions redraws with it.
            if (listDefinition == null || listDefinition.isEmpty()) return;
            notifyDataSetChanged();
        }

        public void setDefinitions(List<Definition> definitions) {
            // Copies the entries into its own list instead of keeping the caller's list; null or
            // empty input leaves the list empty.
            listDefinition.clear();
            if (definitions != null && !definitions.isEmpty()) {
                listDefinition.addAll(definitions);
            }
            notifyDataSetChanged();
        }

        @Override
        public DefinitionHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.watch_control_item_definition, parent, false);
            return new DefinitionHolder(view);
        }

        @Override
        public void onBindViewHolder(DefinitionHolder holder, int position) {
            final Definition definition = listDefinition.get(position);
            holder.textDefinition.setText(definition.name);
            // Compared by name with TextUtils.equals, so a different Definition object with the
            // same name still shows as selected.
            boolean isSel = selDefinition != null && TextUtils.equals(selDefinition.name, definition.name);
            holder.textDefinition.setSelected(isSel);
            // The listener is rebuilt on each bind so a recycled row reports the definition it now
            // shows.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (definitionCallback != null) {
                        definitionCallback.onDefinitionSelected(definition);
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                }
            });
        }

        @Override
        public int getItemCount() {
            return listDefinition != null ? listDefinition.size() : 0;
        }
    }

    /**
     * Receives the definition tapped in a DefinitionsAdapter row.
     */
    public interface DefinitionCallback {
        void onDefinitionSelected(Definition definition);
    }

}
