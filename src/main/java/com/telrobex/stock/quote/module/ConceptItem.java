/*
 * Shows one concept as a recycler row. The holder binds the concept's name, leading stock and
 * formatted change. A tap opens the concept-stocks route with the concept's id and name.
 */
package com.telrobex.stock.quote.module;

import android.view.View;
import android.widget.TextView;

import com.telrobex.platform.common.widgets.recycler.RecyclerHolder;
import com.telrobex.platform.common.widgets.recycler.RecyclerItem;
import com.telrobex.stock.model.Concept;
import com.telrobex.stock.quote.Quotes;
import com.telrobex.stock.quote.R;
import com.sankuai.waimai.router.common.DefaultUriRequest;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

public class ConceptItem extends RecyclerItem<Concept> {

    public ConceptItem(Concept data) {
        super(data);
    }

    @Override
    public int getLayout() {
        return R.layout.stock_quote_market_item_industry;
    }

    @Override
    protected RecyclerHolder getViewHolder(View view) {
        return new ConceptHolder(view);
    }

    /**
     * Looks up the three text views once per view, so onBind only sets text.
     */
    private static class ConceptHolder extends RecyclerHolder<ConceptItem> {

        private TextView textName;
        private TextView textVary;
        private TextView textTop;

        public ConceptHolder(View itemView) {
            super(itemView);
            textName = itemView.findViewById(R.id.text_name);
            textVary = itemView.findViewById(R.id.text_vary);
            textTop = itemView.findViewById(R.id.text_top);
        }

        @Override
        public void onBind(int position, ConceptItem item) {

            Concept concept = item.getData();
            // A row with no concept keeps whatever the recycled view showed before.
            if (concept == null) {
                return;
            }

            textName.setText(concept.name);
            textTop.setText(concept.top_name);
            textVary.setText(Quotes.formatPercent(concept.vary));

            // The listener is replaced on every bind, so a recycled view opens the concept it now
            // shows; the tap is also passed to the analytics helper.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    new DefaultUriRequest(getContext(), "/stock/quote/concept")
                            .putExtra("id", concept.id)
                            .putExtra("title", concept.name)
                            .start();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        }
    }
}
