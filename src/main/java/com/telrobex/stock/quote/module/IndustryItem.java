/*
 * Shows one Industry as a market row with its name, top_name and vary formatted as a percent.
 * Tapping the row starts a router request with the industry's id and name as the "id" and "title"
 * extras, the same keys IndustryStocksActivity reads.
 */
package com.telrobex.stock.quote.module;

import android.view.View;
import android.widget.TextView;

import com.telrobex.platform.common.widgets.recycler.RecyclerHolder;
import com.telrobex.platform.common.widgets.recycler.RecyclerItem;
import com.telrobex.stock.model.Industry;
import com.telrobex.stock.quote.Quotes;
import com.telrobex.stock.quote.R;
import com.sankuai.waimai.router.common.DefaultUriRequest;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

public class IndustryItem extends RecyclerItem<Industry> {

    public IndustryItem(Industry data) {
        super(data);
    }

    @Override
    protected RecyclerHolder getViewHolder(View itemView) {
        return new IndustryHolder(itemView);
    }

    @Override
    public int getLayout() {
        return R.layout.stock_quote_market_item_industry;
    }

    private static class IndustryHolder extends RecyclerHolder<IndustryItem> {

        private TextView textName;
        private TextView textVary;
        private TextView textTop;

        public IndustryHolder(View itemView) {
            super(itemView);
            // Views are looked up once per holder and reused on every bind.
            textName = itemView.findViewById(R.id.text_name);
            textVary = itemView.findViewById(R.id.text_vary);
            textTop = itemView.findViewById(R.id.text_top);
        }

        @Override
        public void onBind(int position, IndustryItem item) {
            Industry industry = item.getData();
            // With no data the bind returns early, leaving a recycled view's earlier text and
            // click listener in place.
            if (industry == null) {
                return;
            }

            textName.setText(industry.name);
            textTop.setText(industry.top_name);
            textVary.setText(Quotes.formatPercent(industry.vary));

            // A new listener is set on every bind, so the click uses the industry of the row
            // currently bound.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    new DefaultUriRequest(getContext(), "/stock/quote/industry")
                            .putExtra("id", industry.id)
                            .putExtra("title", industry.name)
                            .start();
                    // The click is tracked after the route request is started.
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        }
    }
}
