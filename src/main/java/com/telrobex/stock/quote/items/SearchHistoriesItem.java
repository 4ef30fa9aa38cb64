/*
 * Row holding a clear button that calls the Callback given at construction. It carries no data and
 * reports view type 1201.
 */
package com.telrobex.stock.quote.items;

import android.view.View;

import com.telrobex.platform.common.widgets.recycler.RecyclerHolder;
import com.telrobex.platform.common.widgets.recycler.RecyclerItem;
import com.telrobex.stock.quote.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

public class SearchHistoriesItem extends RecyclerItem {

    public interface Callback {
        void onHistoryClear();
    }

    public SearchHistoriesItem(Callback listener) {
        // No data; the callback is the only state.
        super(null);
        this.callback = listener;
    }

    @Override
    public int getLayout() {
        return R.layout.stock_quote_search_item_clear;
    }

    @Override
    protected RecyclerHolder getViewHolder(View view) {
        return new HistoriesHolder(view);
    }

    @Override
    public int getType() {
        return 1201;
    }

    private static class HistoriesHolder extends RecyclerHolder<SearchHistoriesItem> {

        private View btnClear;

        public HistoriesHolder(View itemView) {
            super(itemView);
            btnClear = itemView.findViewById(R.id.btn_clear);
        }

        @Override
        public void onBind(int position, SearchHistoriesItem item) {
            // Reads the callback from the bound item at click time. onHistoryClear returns before
            // the click is recorded for analytics.
            btnClear.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    item.callback.onHistoryClear();
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                }
            });
        }
    }

    /**
     * Set only in the constructor and must not be null, since the clear click calls it without a
     * check.
     */
    private Callback callback;
}
