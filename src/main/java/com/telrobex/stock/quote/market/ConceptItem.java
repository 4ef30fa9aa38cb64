/*
 * Market-board row for one Concept: it shows the concept's name and vary, plus the top stock's
 * name and a line built from top_price and topVary(). The top line's color is taken from the state
 * textVary is left in after its text is set, falling back to the normal color when it is neither
 * RISE nor FALL. A tap routes to "/stock/quote/concept" with the concept's id, and its name as
 * title.
 */
package com.telrobex.stock.quote.market;

import android.view.View;
import android.widget.TextView;

import com.telrobex.platform.common.widgets.recycler.RecyclerHolder;
import com.telrobex.platform.common.widgets.recycler.RecyclerItem;
import com.telrobex.platform.utils.SDKCompat;
import com.telrobex.stock.model.Concept;
import com.telrobex.stock.quote.R;
import com.telrobex.stock.widget.StockTextView;
import com.sankuai.waimai.router.common.DefaultUriRequest;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

public class ConceptItem extends RecyclerItem<Concept> {

    public ConceptItem(Concept concept)
    {
        super(concept);
    }

    @Override
    public int getLayout()
    {
        return R.layout.stock_quote_market_item_module;
    }

    @Override
    protected RecyclerHolder getViewHolder(View view)
    {
        return new ConceptHolder(view);
    }

    @Override
    public int getType()
    {
        // Fixed type value 202 returned for every ConceptItem, separating it from items with other
        // types.
        return 202;
    }

    private static class ConceptHolder extends RecyclerHolder<ConceptItem>
    {
        private TextView textName;
        private StockTextView textVary;
        private TextView textTopName;
        private TextView textTopVary;

        public ConceptHolder(View view)
        {
            super(view);
            textName = view.findViewById(R.id.text_name);
            textVary = view.findViewById(R.id.text_vary);
            textTopName = view.findViewById(R.id.text_top_name);
            textTopVary = view.findViewById(R.id.text_top_vary);
        }

        @Override
        public void onData(int position, ConceptItem item)
        {
            Concept concept = item.getData();
            textName.setText(concept.name);
            textVary.setText(concept.varyPercent());

            textTopName.setText(concept.top_name);
            // A positive top_price gets a leading "+", zero or negative is printed unchanged, and
            // topVary() follows after two spaces.
            textTopVary.setText(String.format("%s  %s", concept.top_price > 0 ? ("+"+concept.top_price) : concept.top_price, concept.topVary()));
            // Starts from the normal color; the checks below read textVary, the concept's own vary
            // view, not top_price.
            int res = R.color.stock_normal;
            if (textVary.getState() == StockTextView.RISE){
                res = R.color.stock_sdk_rise;
            }else if (textVary.getState() == StockTextView.FALL){
                res = R.color.stock_sdk_fall;
            }

            textTopVary.setTextColor(SDKCompat.getColor(getContext(), res));

            // The listener is replaced on every bind and captures this concept.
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
