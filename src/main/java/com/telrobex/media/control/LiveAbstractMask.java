/*
 * Shared base for live-stream masks: it wires the play/pause switch button to switchPlaying and
 * keeps the button's selected state, meaning playing, in step with player callbacks. Each callback
 * runs the inherited handling first and touches the button only when isPrepared reports true.
 */
package com.telrobex.media.control;

import android.content.Context;
import android.view.View;
import android.widget.ImageButton;

import com.telrobex.media.Player;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

public abstract class LiveAbstractMask extends BasicMask {

    protected ImageButton btnSwitch;

    @Override
    public View onCreateView(Context context) {
        final View view = super.onCreateView(context);

        btnSwitch = view.findViewById(R.id.btnSwitch);
        // A click toggles playback through the inherited switchPlaying, then reports the click to
        // the analytics helper.
        btnSwitch.setOnClickListener(click -> {
            switchPlaying();
            SensorsDataAutoTrackHelper.trackViewOnClick(click);
        });

        return view;
    }

    @Override
    public void onPlayStart() {
        super.onPlayStart();
        if (!isPrepared()) return;
        btnSwitch.setSelected(true);
    }

    @Override
    public void onPlayStop(boolean error) {
        super.onPlayStop(error);
        if (!isPrepared()) return;
        btnSwitch.setSelected(false);
    }

    @Override
    public void onPlayerChanged(Player player) {
        super.onPlayerChanged(player);
        // A null player leaves the button unchanged; otherwise the button mirrors isPlaying.
        if (!isPrepared() ||
                player == null) return;
        btnSwitch.setSelected(player.isPlaying());
    }

    @Override
    public void onPlayOver() {
        super.onPlayOver();
        if (!isPrepared()) return;
        btnSwitch.setSelected(false);
    }
}
