/*
 * A placeholder row shown when the watchlist has no items. Its add button opens the "/search"
 * route so the user can find stocks to add.
 */
package com.telrobex.stock.quote.optional;

import android.view.View;
import android.widget.Button;

import com.telrobex.platform.common.widgets.recycler.RecyclerHolder;
import com.telrobex.platform.common.widgets.recycler.RecyclerItem;
import com.telrobex.stock.quote.R;
import com.sankuai.waimai.router.common.DefaultUriRequest;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

public class OptionalEmptyItem extends RecyclerItem<String> {

    public OptionalEmptyItem() {
        super(null);
    }

    @Override
    public int getLayout() {
        return R.layout.stock_quote_item_empty;
    }

    @Override
    protected RecyclerHolder getViewHolder(View itemView) {
        return new OptionalHolder(itemView);
    }

    /**
     * Raw holder type, because the item carries no data that needs binding.
     */
    private static class OptionalHolder extends RecyclerHolder {

        Button button;

        public OptionalHolder(View itemView) {
            super(itemView);
            // The button is looked up once per holder and reused across binds.
            button = (Button) itemView.findViewById(R.id.btn_add);
        }

        @Override
        public void onBind(int position, RecyclerItem item) {
            super.onBind(position, item);
            // The listener is set again on every bind and starts the route with the clicked view's
            // context.
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    new DefaultUriRequest(v.getContext(), "/search").start();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        }
    }
}
