/*
 * Renders one stock as a clickable, color-coded label inside a topic's stock grid. StockItem wraps
 * a Stock model and supplies the layout and view type. Its private StockHolder looks up the text
 * view once. On each bind it sets the stock name, a click route keyed by the stock's ngwId, and
 * text and background colors chosen by the sign of the price change.
 */
package com.telrobex.stock.topic;

import android.view.View;
import android.widget.TextView;

import com.telrobex.platform.common.AppNavigator;
import com.telrobex.platform.common.widgets.recycler.RecyclerHolder;
import com.telrobex.platform.common.widgets.recycler.RecyclerItem;
import com.telrobex.platform.utils.SDKCompat;
import com.telrobex.stock.topic.model.Stock;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

public class StockItem extends RecyclerItem<Stock> {

    public StockItem(Stock stock) {
        super(stock);
    }

    @Override
    public int getLayout() {
        return R.layout.stock_topic_item_stock;
    }

    @Override
    public int getType() {
        // Same type value as TopicItem, which is harmless because stock items only go into each
        // topic row's own nested adapter.
        return 0;
    }

    @Override
    protected RecyclerHolder getViewHolder(View view) {
        return new StockHolder(view);
    }

    private static class StockHolder extends RecyclerHolder<StockItem> {

        private TextView textStock;

        public StockHolder(View itemView) {
            super(itemView);
            textStock = itemView.findViewById(R.id.text_stock);
        }

        @Override
        public void onBind(int position, StockItem item) {
            Stock data = item.getData();
            // Returning early leaves a recycled view showing whatever stock it was last bound to.
            if (data == null) return;

            textStock.setText(data.name);
            // A new listener replaces the previous one on every bind, so a recycled view always
            // routes to the stock bound now.
            textStock.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The ngwId is placed into the symbol query by %s; a null id would become the
                    // text "null".
                    AppNavigator.to(v.getContext(), String.format("lyitp://langya/stock?symbol=%s", data.ngwId));
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });

            // Every branch sets both text and background color, so a recycled view never keeps the
            // previous stock's colors; a change of 0 or NaN falls through to the neutral colors.
            if (data.change > 0) {
                textStock.setTextColor(SDKCompat.getColor(getContext(), R.color.stockTopicUpText));
                textStock.setBackgroundColor(SDKCompat.getColor(getContext(), R.color.stockTopicUpBackground));
            }
            else if (data.change < 0) {
                textStock.setTextColor(SDKCompat.getColor(getContext(), R.color.stockTopicDownText));
                textStock.setBackgroundColor(SDKCompat.getColor(getContext(), R.color.stockTopicDownBackground));
            }
            else {
                textStock.setTextColor(SDKCompat.getColor(getContext(), R.color.stockTopicNothingText));
                textStock.setBackgroundColor(SDKCompat.getColor(getContext(), R.color.stockTopicNothingBackground));
            }
        }
    }
}
