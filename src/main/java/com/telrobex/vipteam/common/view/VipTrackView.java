/*
 * Wraps the stock tracking banner with a dot indicator, a hint and an empty-state text, and keeps
 * the dots in step with the banner. bindData chooses between the hidden, empty and filled states,
 * then passes the data on to the banner together with pageListener, whose page callbacks select
 * the matching dot.
 */
package com.telrobex.vipteam.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.telrobex.vipteam.R;
import com.telrobex.vipteam.common.util.ListUtils;
import com.telrobex.vipteam.vip.model.TrackStock;

import java.util.List;

public class VipTrackView extends FrameLayout {


    private VipTrackBannerView bannerView;
    private VipBannerDotView dotView;
    private TextView tvHint;
    private TextView tvEmpty;

    public VipTrackView(Context context) {
        this(context, null);
    }

    public VipTrackView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VipTrackView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.vipteam_view_track, this);
        bannerView = view.findViewById(R.id.trackBannerView);
        dotView = view.findViewById(R.id.dotView);
        tvHint = view.findViewById(R.id.tv_track_hint);
        tvEmpty = view.findViewById(R.id.tv_track_empty);

    }

    /**
     * Created once per view and handed to the banner on every bindData, so the banner's listener
     * is always this same instance.
     */
    VipTrackBannerView.PageListener pageListener = new VipTrackBannerView.PageListener() {
        @Override
        public void pageSelect(int position) {
            if (dotView == null) {
                return;
            }
            dotView.select(position);
        }
    };

    /**
     * When isHidden is true, the whole view is hidden and nothing is rebound, so the banner keeps
     * its previous data.
     */
    public void bindData(boolean isHidden, List<TrackStock> data, String roomId) {
        //情况一，设置隐藏
        if (isHidden) {
            setVisibility(GONE);
            return;
        } else {
            setVisibility(VISIBLE);
        }

        // With no data the dot view gets a count of 0 and the empty text replaces the hint; the
        // banner still receives the update call below and hides itself.
        if (ListUtils.isEmpty(data)) {
            tvEmpty.setVisibility(VISIBLE);
            tvHint.setVisibility(GONE);
            dotView.bindData(0);

        } else {
            tvEmpty.setVisibility(GONE);
            tvHint.setVisibility(VISIBLE);
            dotView.bindData(data.size());

        }
        bannerView.update(data,roomId, pageListener);

    }

}
