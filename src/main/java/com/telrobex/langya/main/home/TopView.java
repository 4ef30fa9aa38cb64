/*
 * Auto-playing banner in which each Jumper becomes one page showing its image. update wraps each
 * entry in a Model, passes the list to the DotBannerView base class and turns auto play on. The
 * base class then gets each Model's layout and a Holder; the Holder loads the image and, on tap,
 * opens the entry's url. Construction lifts the dot indicator and sets the page switch time.
 */
package com.telrobex.langya.main.home;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;

import com.telrobex.langya.R;
import com.telrobex.langya.main.model.Jumper;
import com.telrobex.platform.architecture.image.ImagerView;
import com.telrobex.platform.common.AppNavigator;
import com.telrobex.platform.common.widgets.viewpager.extension.DotBannerView;
import com.telrobex.widget.viewpager.extension.BannerView;
import com.telrobex.widget.viewpager.extension.IndicatorView;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import java.util.ArrayList;
import java.util.List;

public class TopView extends DotBannerView {

    public TopView(Context context) {
        super(context);
        onCreated(context);
    }

    public TopView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        onCreated(context);
    }

    public TopView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        onCreated(context);
    }

    /**
     * Every constructor runs this after the base class is built, so the indicator and view pager
     * already exist. The cast assumes the indicator has FrameLayout layout params.
     */
    protected void onCreated(Context context) {

        IndicatorView indicator = getIndicator();
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) indicator.getLayoutParams();
        params.bottomMargin = getResources().getDimensionPixelOffset(R.dimen.mainHomeTopIndicatorBottom);
        indicator.setLayoutParams(params);

        getViewPager().updateSwitchTime(700);
    }

    /**
     * Null or empty input still calls updateSource with an empty list, which clears old pages.
     * Auto play is switched on in either case.
     */
    public void update(List<Jumper> jumpers) {

        List<Model> source = new ArrayList<>();

        if (null != jumpers && !jumpers.isEmpty()) {
            for (Jumper jumper : jumpers) {
                source.add(new Model(jumper));
            }
        }

        updateSource(source);
        setAutoPlay(true);
    }

    public class Model extends BannerView.Source {

        private Jumper jumper;

        public Model(Jumper jumper) {
            this.jumper = jumper;
        }

        @Override
        public BannerView.ViewHolder getViewHolder(View view) {
            return new Holder(view, this);
        }

        @Override
        public int itemLayout() {
            return R.layout.main_home_item_banner_jumper;
        }
    }

    /**
     * Binds once, in the constructor. A null model, or a model without an entry, leaves the image
     * unloaded and without a click handler.
     */
    public static class Holder extends BannerView.ViewHolder<Model> {

        private ImagerView imgBanner;

        public Holder(View view, Model source) {
            super(view, source);

            imgBanner = view.findViewById(R.id.img_banner);

            if (null == source || null == source.jumper) {
                return;
            }

            imgBanner.load(source.jumper.image);

            imgBanner.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    AppNavigator.to(view.getContext(), source.jumper.url);
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                }
            });
        }
    }
}
