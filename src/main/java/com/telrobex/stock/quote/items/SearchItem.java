/*
 * Search result row for one Stock. It shows the stock's name and code and an optional button, and
 * forwards taps on the button or the whole row to a Callback. The callback is read at click time,
 * so setCallback works whether it is called before or after binding. With no callback set, taps
 * are only tracked.
 */
package com.telrobex.stock.quote.items;

import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.telrobex.platform.common.widgets.recycler.RecyclerHolder;
import com.telrobex.platform.common.widgets.recycler.RecyclerItem;
import com.telrobex.stock.model.Stock;
import com.telrobex.stock.quote.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

public class SearchItem extends RecyclerItem<Stock> {

    public interface Callback {

        void onStockOptional(SearchItem item);

        void onStockSelected(SearchItem item);
    }

    public SearchItem(Stock data) {
        super(data);
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    /**
     * May stay null; both click handlers check it before use.
     */
    private Callback callback;

    @Override
    public int getLayout() {
        return R.layout.stock_quote_search_item_stock;
    }

    @Override
    protected RecyclerHolder getViewHolder(View view) {
        return new SearchHolder(view);
    }

    @Override
    public int getType() {
        // View type 0, separate from this package's other row types.
        return 0;
    }

    private static class SearchHolder extends RecyclerHolder<SearchItem> {

        private TextView textName;
        private ImageButton btnOptional;

        public SearchHolder(View itemView) {
            super(itemView);
            textName = (TextView) itemView.findViewById(R.id.text_name);
            btnOptional = (ImageButton) itemView.findViewById(R.id.btn_optional);
        }

        @Override
        public void onBind(int position, final SearchItem item) {
            final Stock data = item.getData();
            // A null stock returns before any view or listener is touched.
            if (data == null) {
                return;
            }
            // Two spaces separate the parts: name "ABC" and code "600000" show as "ABC  600000".
            textName.setText(String.format("%s  %s", data.name, data.code));
            // Once a stock is optional, the button shows as selected and stops taking clicks;
            // otherwise it is enabled and unselected.
            btnOptional.setEnabled(!data.isOptional);
            btnOptional.setSelected(data.isOptional);
            btnOptional.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Both branches record the click, so analytics see it whether or not a
                    // callback is set.
                    if (item.callback == null) {
                        SensorsDataAutoTrackHelper.trackViewOnClick(view);
                        return;
                    }
                    item.callback.onStockOptional(item);
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                }
            });
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (item.callback == null) {
                        SensorsDataAutoTrackHelper.trackViewOnClick(view);
                        return;
                    }
                    item.callback.onStockSelected(item);
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                }
            });
        }
    }
}
