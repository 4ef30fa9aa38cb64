/*
 * Binds one industry row: name and change percent, its top stock's name, price and change, and a
 * click that opens the industry page with the industry id and name. getType returns a fixed 101
 * for every industry row. The top stock's change text takes the rise, fall or neutral color of the
 * industry's own change text.
 */
package com.telrobex.stock.quote.market;

import android.view.View;
import android.widget.TextView;

import com.telrobex.platform.common.widgets.recycler.RecyclerHolder;
import com.telrobex.platform.common.widgets.recycler.RecyclerItem;
import com.telrobex.platform.utils.SDKCompat;
import com.telrobex.stock.model.Industry;
import com.telrobex.stock.quote.R;
import com.telrobex.stock.widget.StockTextView;
import com.sankuai.waimai.router.common.DefaultUriRequest;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

public class IndustryItem extends RecyclerItem<Industry> {

    public IndustryItem(Industry data) {
        super(data);
    }

    @Override
    public int getLayout() {
        return R.layout.stock_quote_market_item_module;
    }

    @Override
    protected RecyclerHolder getViewHolder(View itemView) {
        return new IndustryHolder(itemView);
    }

    @Override
    public int getType() {
        return 101;
    }

    private static class IndustryHolder extends RecyclerHolder<IndustryItem> {

        private TextView textName;
        private StockTextView textVary;
        private TextView textTopName;
        private TextView textTopVary;

        public IndustryHolder(View itemView) {
            super(itemView);
            textName = (TextView) itemView.findViewById(R.id.text_name);
            textVary = (StockTextView) itemView.findViewById(R.id.text_vary);
            textTopName = (TextView) itemView.findViewById(R.id.text_top_name);
            textTopVary = (TextView) itemView.findViewById(R.id.text_top_vary);
        }

        @Override
        public void onData(int i, IndustryItem item) {
            final Industry industry = item.getData();
            textName.setText(industry.name);
            textVary.setText(industry.varyPercent());
            textTopName.setText(industry.top_name);
            // Positive prices get a leading plus, so 1.5 prints as +1.5; zero and negative values
            // print unchanged.
            textTopVary.setText(String.format("%s  %s",
                    industry.top_price > 0 ? "+" + industry.top_price : industry.top_price, industry.topVary()));

            // Color comes from textVary's state after its text is set, not from the top stock's
            // own values.
            int color;
            // state 1: rise, 2: fall
            if (textVary.getState() == StockTextView.RISE) {
                color = R.color.stock_sdk_rise;
            } else if (textVary.getState() == StockTextView.FALL) {
                color = R.color.stock_sdk_fall;
            } else {
                color = R.color.stock_normal;
            }
            textTopVary.setTextColor(SDKCompat.getColor(getContext(), color));

            // industry is final so the listener can capture it; each bind replaces the listener.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    new DefaultUriRequest(getContext(), "/stock/quote/industry")
                            .putExtra("id", industry.id)
                            .putExtra("title", industry.name)
                            .start();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        }
    }
}
