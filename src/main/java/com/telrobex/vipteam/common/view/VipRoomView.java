/*
 * Shows one room card with a rounded cover image and a title taken from the first entry of
 * HomeData.LiveGold.list. The view stays hidden for null input, a null list or an empty list.
 * Tapping either the image or the title calls RoomListener.toLive with that entry's roomId and
 * vid, if a listener is set.
 */
package com.telrobex.vipteam.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.telrobex.platform.architecture.image.ImagerView;
import com.telrobex.vipteam.R;
import com.telrobex.vipteam.vip.model.HomeData;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

public class VipRoomView extends FrameLayout {
    private ImagerView ivRoomView;
    private TextView tvRoomView;
    private int imgRadius;
    private RoomListener listener;

    public VipRoomView(Context context) {
        this(context, null);
    }

    public VipRoomView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VipRoomView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        View v = LayoutInflater.from(getContext()).inflate(R.layout.vipteam_view_room, this);
        // Corner radius in pixels, read once from a dimension resource and applied to the cover on
        // each bind.
        imgRadius = getResources().getDimensionPixelOffset(R.dimen.vipteam_corners6);
        ivRoomView = v.findViewById(R.id.iv_room_view);
        tvRoomView = v.findViewById(R.id.tv_room_view);

        setVisibility(GONE);
    }

    public void bindData(HomeData.LiveGold liveGold) {
        if (liveGold == null || liveGold.list == null || liveGold.list.isEmpty()) {
            setVisibility(GONE);
            return;
        }
        setVisibility(VISIBLE);
        // Final so the two click listeners can capture it; entries after index 0 are never shown.
        final HomeData.RoomGold gold = liveGold.list.get(0);
        ivRoomView.round(imgRadius).load(gold.imgUrl);
        tvRoomView.setText(gold.title);
        // The listener is checked at tap time, so calling setListener after bindData still takes
        // effect.
        ivRoomView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.toLive(gold.roomId, gold.vid);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
            // Repeats the image's action so a tap on the title opens the same room.
            tvRoomView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listener != null) {
                        listener.toLive(gold.roomId, gold.vid);
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                }
            });
    }

    public void setListener(RoomListener listener) {
        this.listener = listener;
    }

    public interface RoomListener {
        void toLive(String roomId,String vid);
    }
}
