/*
 * A trailing row for a watchlist that has items. Tapping it opens the "/search" route.
 */
package com.telrobex.stock.quote.optional;

import android.view.View;

import com.telrobex.platform.common.widgets.recycler.RecyclerHolder;
import com.telrobex.platform.common.widgets.recycler.RecyclerItem;
import com.telrobex.stock.quote.R;
import com.sankuai.waimai.router.common.DefaultUriRequest;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

public class OptionalAddItem extends RecyclerItem {

    public OptionalAddItem() {
        super(null);
    }

    @Override
    public int getLayout() {
        return R.layout.stock_quote_optionals_item_add;
    }

    @Override
    protected RecyclerHolder getViewHolder(View itemView) {
        return new OptionalAddHolder(itemView);
    }

    /**
     * The click listener is set once, in the constructor rather than on bind, because the row
     * shows no item data and the action never changes.
     */
    private static class OptionalAddHolder extends RecyclerHolder<OptionalAddItem> {

        public OptionalAddHolder(View itemView) {
            super(itemView);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The route is started with the holder's context, and the click is then
                    // reported to the analytics helper.
                    new DefaultUriRequest(getContext(), "/search").start();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        }
    }

}
