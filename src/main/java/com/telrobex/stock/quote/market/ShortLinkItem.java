/*
 * Recycler item for one shortcut link that can force a fixed item width. Its holder fills in the
 * name and icon from the bean and opens the link on tap, reporting every tap to analytics.
 */
package com.telrobex.stock.quote.market;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.telrobex.platform.architecture.image.ImagerView;
import com.telrobex.platform.common.AppNavigator;
import com.telrobex.platform.common.widgets.recycler.RecyclerHolder;
import com.telrobex.platform.common.widgets.recycler.RecyclerItem;
import com.telrobex.stock.model.ShortLink;
import com.telrobex.stock.quote.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

public class ShortLinkItem extends RecyclerItem<ShortLink.ShortLinkBean> {
    /**
     * Width in pixels applied to the item's root view; zero or less keeps the layout's own width.
     */
    private int width;

    public ShortLinkItem(ShortLink.ShortLinkBean data, int width) {
        super(data);
        this.width = width;
    }

    @Override
    public int getLayout() {
        return R.layout.stock_quote_fragment_market_item_shortcut;
    }

    @Override
    protected RecyclerHolder getViewHolder(View itemView) {
        return new ShortcutHolder(itemView);
    }

    @Override
    public int getType() {
        // Every shortcut item reports the same view type, 0.
        return 0;
    }

    private static class ShortcutHolder extends RecyclerHolder<ShortLinkItem> {

        private TextView textName;
        private ImagerView imgIdentifier;
        private View viewItem;

        public ShortcutHolder(View view) {
            super(view);
            viewItem = view.findViewById(R.id.view_item);
            textName = view.findViewById(R.id.text_name);
            imgIdentifier = view.findViewById(R.id.img_identifier);
        }

        @Override
        public void onData(int position, ShortLinkItem source) {
            ShortLink.ShortLinkBean data = source.getData();
            // A null bean returns before any binding, so a recycled view keeps what it last showed
            // and gets no new click listener.
            if (data == null) {
                return;
            }

            ViewGroup.LayoutParams params = viewItem.getLayoutParams();
            // Only a positive width overrides the layout: with width 0 the params are untouched,
            // while with width 240 the width becomes 240 and the params are reapplied so the view
            // lays out again.
            if (params != null && source.width > 0) {
                params.width = source.width;
                viewItem.setLayoutParams(params);
            }

            textName.setText(data.name);
            imgIdentifier.load(data.picUrl);

            // Each bind sets a new listener, replacing the one from the view's previous item; a
            // tap on an empty link navigates nowhere but is still tracked.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!TextUtils.isEmpty(data.link)) {
                        AppNavigator.to(v.getContext(), data.link);
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        }
    }
}
