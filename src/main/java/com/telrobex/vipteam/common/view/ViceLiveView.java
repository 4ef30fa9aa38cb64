/*
 * Shows the first live entry of a list as an image and a title, and hides itself when there is
 * none. The view is hidden after inflation, and only bindData makes it visible. Taps on the image
 * or the title pass the entry's roomId and vid to the RoomListener, which is read at tap time, so
 * setListener may come before or after bindData.
 */
package com.telrobex.vipteam.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.telrobex.platform.architecture.image.ImagerView;
import com.telrobex.vipteam.R;
import com.telrobex.vipteam.vicevip.model.ViceCore;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import java.util.List;

public class ViceLiveView extends FrameLayout {

    private ImagerView ivLive;
    private TextView tvLive;
    private int imgRadius;
    private RoomListener listener;

    public ViceLiveView(@NonNull Context context) {
        this(context, null);
    }

    public ViceLiveView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ViceLiveView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        View v = LayoutInflater.from(getContext()).inflate(R.layout.vipteam_view_vice_live, this);
        // Corner radius in pixels, read once and reused for every image load.
        imgRadius = getResources().getDimensionPixelOffset(R.dimen.vipteam_corners6);
        ivLive = v.findViewById(R.id.iv_live);
        tvLive = v.findViewById(R.id.tv_live);
        setVisibility(GONE);
    }

    public void bindData(List<ViceCore.Live> lives) {
        // A null or empty list hides the whole view instead of clearing its contents.
        if (lives == null || lives.isEmpty()) {
            setVisibility(GONE);
            return;
        }

        setVisibility(VISIBLE);
        // Only the first entry is shown; both click handlers capture this object and keep using it
        // until the next bindData.
        final ViceCore.Live live = lives.get(0);
        ivLive.round(imgRadius).load(live.imgUrl);
        tvLive.setText(live.title);
        ivLive.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a listener the tap is still tracked for analytics, then ignored.
                if (listener == null) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }

                listener.toLive(live.roomId, live.vid);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        tvLive.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener == null) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }

                listener.toLive(live.roomId, live.vid);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    public void setListener(RoomListener listener) {
        this.listener = listener;
    }

    public interface RoomListener {
        void toLive(String roomId, String vid);
    }
}
