/*
 * Extends the platform dot banner into an auto-playing image carousel for ad entries, with its own
 * VipBannerDotView pinned to the bottom in place of the inherited indicator. update wraps each
 * AdInfo in a Model, whose Holder loads the rounded image and forwards clicks with the entry's
 * jump URL to the BannerClick listener. onPageSelected keeps the dot row in step with the pager.
 * Model and Holder are inner classes, so they read imgRadius and bannerClick from the enclosing
 * view.
 */
package com.telrobex.vipteam.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.telrobex.platform.architecture.image.ImagerView;
import com.telrobex.platform.common.widgets.viewpager.extension.DotBannerView;
import com.telrobex.vipteam.R;
import com.telrobex.vipteam.common.util.ListUtils;
import com.telrobex.vipteam.vip.model.HomeData;
import com.telrobex.widget.viewpager.extension.BannerView;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import java.util.ArrayList;
import java.util.List;

public class VipBannerView extends DotBannerView {
    public int imgRadius;
    private VipBannerDotView dotView;
    public BannerClick bannerClick;

    public VipBannerView(@NonNull Context context) {
        this(context, null);
    }

    public VipBannerView(@NonNull Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VipBannerView(@NonNull Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        onCreated(context);
    }

    protected void onCreated(Context context) {
        // Corner radius in pixels, read once here and applied to every banner image a Holder
        // loads.
        imgRadius = context.getResources().getDimensionPixelOffset(R.dimen.vipteam_corners6);
        getIndicator().setVisibility(GONE);
        //设置切换时间
        getViewPager().updateSwitchTime(700);
        dotView = new VipBannerDotView(getContext());
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.BOTTOM;
        // The dot row is anchored to the bottom edge and inset from it by the space5 dimension.
        layoutParams.setMargins(0, 0, 0, getContext().getResources().getDimensionPixelOffset(R.dimen.space5));
        dotView.setLayoutParams(layoutParams);
        addView(dotView);
    }

    @Override
    public void onPageSelected(int position) {
        super.onPageSelected(position);
        // dotView is assigned in onCreated only after the superclass constructor returns, so a
        // page callback that arrives earlier would find it null.
        if(dotView == null) return;
        dotView.select(indexFromPosition(position));
    }

    public void update(List<HomeData.AdInfo> bannerList) {
        // An empty or missing list hides both the dot row and the whole banner, and it does not
        // replace the sources shown before.
        if (ListUtils.isEmpty(bannerList)) {
            dotView.bindData(0);
            setVisibility(GONE);
            return;
        } else {
            setVisibility(VISIBLE);
            dotView.bindData(bannerList.size());
        }
        List<Source> sourceList = new ArrayList<>();
        for (HomeData.AdInfo adInfo : bannerList) {
            sourceList.add(new Model(adInfo));
        }
        updateSource(sourceList);
        setAutoPlay(true);
    }

    public class Model extends BannerView.Source {
        private HomeData.AdInfo adInfo;

        public Model(HomeData.AdInfo banner) {
            this.adInfo = banner;
        }

        @Override
        public int itemLayout() {
            return R.layout.vipteam_item_banner;
        }

        @Override
        public BannerView.ViewHolder getViewHolder(View itemView) {
            return new Holder(itemView, this);
        }
    }

    public class Holder extends BannerView.ViewHolder<Model> {
        private ImagerView imgBanner;

        public Holder(@NonNull View itemView, Model source) {
            super(itemView, source);
            imgBanner = itemView.findViewById(R.id.iv_banner);
            if (source != null && source.adInfo != null) {
                // The image and click handler are bound once, when the holder is built from its
                // Model. The listener reads bannerClick at click time, so a listener set after
                // update still receives clicks. The click is tracked even when no listener is set.
                imgBanner.round(imgRadius).place(R.drawable.vipteam_ic_banner_default).load(source.adInfo.imgUrl);
                imgBanner.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (bannerClick != null) {
                            bannerClick.bannerClick(source.adInfo.jumpUrl);
                        }
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                });
            }
        }
    }

    public void setBannerClick(BannerClick bannerClick) {
        this.bannerClick = bannerClick;
    }

    public interface BannerClick {
        void bannerClick(String jumpUrl);
    }

}
