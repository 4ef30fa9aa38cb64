/*
 * Custom section view that shows live programs as a banner with a dot indicator, one page per
 * Live, plus a button leading to the full program list. update rebuilds the banner sources on each
 * call and hides the whole view when there is nothing to show. BannerModel carries one Live, and
 * BannerHolder binds it and opens its room link on click.
 */
package com.telrobex.langya.main.home;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.telrobex.langya.R;
import com.telrobex.langya.main.model.Live;
import com.telrobex.platform.architecture.image.ImagerView;
import com.telrobex.platform.common.AppNavigator;
import com.telrobex.platform.common.widgets.viewpager.extension.DotBannerView;
import com.telrobex.widget.viewpager.extension.BannerView;
import com.sankuai.waimai.router.common.DefaultUriRequest;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import java.util.ArrayList;
import java.util.List;

public class LivingView extends ConstraintLayout {

    private DotBannerView viewBanner;

    private TextView textTitle, btnMore;

    /**
     * All three constructors inflate the same layout, so the view is built the same way from XML
     * or from code.
     */
    public LivingView(Context context) {
        super(context);
        onInitialization(context);
    }

    public LivingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        onInitialization(context);
    }

    public LivingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        onInitialization(context);
    }

    private void onInitialization(Context context) {
        inflate(context, R.layout.main_home_live, this);
        textTitle = findViewById(R.id.textTitle);
        btnMore = findViewById(R.id.btnMore);
        btnMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new DefaultUriRequest(getContext(), "/watch/programs").start();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        viewBanner = findViewById(R.id.viewBanner);
        DotBannerView.DotsView indicator = (DotBannerView.DotsView) viewBanner.getIndicator();
        // Active and inactive dot colors for the banner indicator.
        indicator.setColors(Color.parseColor("#E74932"), Color.parseColor("#E5E5E5"));
    }

    /**
     * Null and empty input both end in an empty source list, which is still passed to the banner
     * before the view is hidden; for example, two lives give two pages and a visible view.
     */
    public void update(List<Live> lives) {
        List<BannerView.Source> list = new ArrayList<>();
        if (lives != null && !lives.isEmpty()) {
            for (Live live : lives) {
                BannerModel banner = new BannerModel(live);
                list.add(banner);
            }
        }
        viewBanner.updateSource(list);

        setVisibility(list.isEmpty() ? View.GONE : View.VISIBLE);
    }


    /**
     * Inner class; each instance wraps one Live, names the item layout and creates the
     * BannerHolder that binds it.
     */
    public class BannerModel extends BannerView.Source {
        private Live live;

        public BannerModel(Live live) {
            this.live = live;
        }

        @Override
        public BannerView.ViewHolder getViewHolder(View view) {
            return new BannerHolder(view, this);
        }

        @Override
        public int itemLayout() {
            return R.layout.main_home_item_live;
        }
    }


    /**
     * Binds everything in its constructor; with a null source or Live nothing is bound and no
     * click listener is set.
     */
    public static class BannerHolder extends BannerView.ViewHolder<BannerModel> {

        private ImagerView imgAvatar;
        private TextView textTitle, textDesc, textMaster;
        private View imgMaster;

        public BannerHolder(View itemView, BannerModel source) {
            super(itemView, source);

            imgAvatar = itemView.findViewById(R.id.imgAvatar);
            textTitle = itemView.findViewById(R.id.textTitle);
            textDesc = itemView.findViewById(R.id.textDesc);
            textMaster = itemView.findViewById(R.id.textMaster);
            imgMaster = itemView.findViewById(R.id.imgMaster);

            if (source != null && source.live != null) {
                imgAvatar.circle().load(source.live.getAvatar());
                textTitle.setText(source.live.title);
                textDesc.setText(source.live.content);
                textMaster.setText(source.live.getMaster());
                // INVISIBLE rather than GONE keeps the badge's space, so entries without it keep
                // the same layout.
                imgMaster.setVisibility(source.live.isAuth() ? View.VISIBLE : View.INVISIBLE);

                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (source == null || source.live == null) {
                            SensorsDataAutoTrackHelper.trackViewOnClick(v);
                            return;
                        }
                        // Opens the program's room link through AppNavigator.
                        AppNavigator.to(v.getContext(), source.live.roomLink);
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                });
            }
        }

    }

}
