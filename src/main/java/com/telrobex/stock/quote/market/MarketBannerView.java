/*
 * Shows a list of ad entries as an auto-playing dot banner of rounded images. update wraps each
 * AdInfo in a Model, whose Holder loads the image with the imgRadius corner and reports clicks
 * through the optional BannerClick. The other two constructors chain to the three-argument one,
 * which calls onCreated once. onCreated sets the corner radius, the indicator's bottom margin and
 * the pager switch time.
 */
package com.telrobex.stock.quote.market;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.telrobex.platform.architecture.image.ImagerView;
import com.telrobex.platform.common.widgets.viewpager.extension.DotBannerView;
import com.telrobex.stock.model.AdResult;
import com.telrobex.stock.quote.R;
import com.telrobex.widget.viewpager.extension.BannerView;
import com.telrobex.widget.viewpager.extension.IndicatorView;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import java.util.ArrayList;
import java.util.List;

public class MarketBannerView extends DotBannerView {
    public int imgRadius;
    public BannerClick bannerClick;

    public MarketBannerView(Context context) {
        this(context, null);
    }

    public MarketBannerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MarketBannerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        onCreated(context);
    }

    /**
     * Casts the indicator's layout params to FrameLayout.LayoutParams, so the parent banner must
     * already have set them.
     */
    protected void onCreated(Context context) {
        imgRadius = context.getResources().getDimensionPixelOffset(R.dimen.corner_large);
        IndicatorView indicatorView = getIndicator();
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) indicatorView.getLayoutParams();
        layoutParams.bottomMargin = getResources().getDimensionPixelOffset(R.dimen.space10);
        indicatorView.setLayoutParams(layoutParams);
        getViewPager().updateSwitchTime(700);
    }

    /**
     * Null or empty input hides the banner and returns before updateSource, leaving earlier
     * sources in place. Otherwise it builds one Model per entry, in list order.
     */
    public void update(List<AdResult.AdInfo> adInfoList) {
        List<BannerView.Source> sources = new ArrayList<>();
        if (adInfoList != null && !adInfoList.isEmpty()) {
            setVisibility(VISIBLE);
        } else {
            setVisibility(GONE);
            return;
        }
        for (AdResult.AdInfo info : adInfoList) {
            sources.add(new Model(info));
        }
        updateSource(sources);
        setAutoPlay(true);
    }

    /**
     * Inner class, so the holders it creates can reach this view's imgRadius and bannerClick.
     */
    public class Model extends BannerView.Source {
        private AdResult.AdInfo adInfo;

        public Model(AdResult.AdInfo adInfo) {
            this.adInfo = adInfo;
        }

        @Override
        public int itemLayout() {
            return R.layout.stock_quote_market_banner;
        }

        @Override
        public BannerView.ViewHolder getViewHolder(View itemView) {
            return new Holder(itemView, this);
        }
    }

    public interface BannerClick {
        void bannerClick(String image_action, int action_type);
    }

    public void setBannerClick(BannerClick bannerClick) {
        this.bannerClick = bannerClick;
    }

    public class Holder extends BannerView.ViewHolder<Model> {
        private ImagerView imgBanner;

        /**
         * The image and listener are set once here. A missing source or adInfo leaves the image
         * unloaded and unclickable.
         */
        public Holder(View itemView, final Model source) {
            super(itemView, source);
            imgBanner = (ImagerView) itemView.findViewById(R.id.iv_banner);
            if (source == null || source.adInfo == null) {
                return;
            }
            imgBanner.round(imgRadius)
                    .place(R.drawable.stock_quote_ic_banner_default)
                    .load(source.adInfo.getUrl());

            imgBanner.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // bannerClick is read at click time, so a listener set after the banner is
                    // built still receives clicks.
                    if (bannerClick != null) {
                        bannerClick.bannerClick(source.adInfo.imageAction, source.adInfo.actionType);
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        }
    }
}
