/*
 * Ranking list for type 15 in a given category, shown without the sort row or divider and with its
 * own row layout. Each row binds the name, code, price, percent change and block name of a Stock,
 * and a click opens the stock page by its symbol. Because isSortsHide is set, the vary button
 * never sends a title to the host.
 */
package com.telrobex.stock.quote.ranks;

import android.view.View;
import android.widget.TextView;

import com.telrobex.platform.common.widgets.recycler.RecyclerHolder;
import com.telrobex.platform.common.widgets.recycler.RecyclerItem;
import com.telrobex.stock.model.Stock;
import com.telrobex.stock.quote.R;
import com.telrobex.stock.widget.StockTextView;
import com.sankuai.waimai.router.common.DefaultUriRequest;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

public class RankSTARVaryFragment extends RankFragment {

    /**
     * rankSort keeps the inherited 1, so the list starts in the isDown order.
     */
    public static RankSTARVaryFragment obtain(String title, int category) {

        RankSTARVaryFragment fragment = new RankSTARVaryFragment();

        fragment.setTitle(title);

        fragment.rankType = 15;
        fragment.rankCategory = category;
        fragment.isSortsHide = true;

        return fragment;
    }

    @Override
    public void onCreate(View view) {
        super.onCreate(view);

        sortVary.setText(R.string.stock_vary_percent);

        viewDivider.setVisibility(View.GONE);
    }

    @Override
    protected RecyclerItem getRecyclerItem(Stock stock) {

        return new RankSTARVaryItem(stock);
    }

    @Override
    protected String getChangedTitle(int sort) {

        return getResources().getString(isDown()?
                R.string.stock_rank_vary_rise: R.string.stock_rank_vary_fall);
    }

    /**
     * Static nested class, so it holds no reference to the fragment. It builds its own holder from
     * stock_quote_item_stock_star instead of extending StockItem.
     */
    public static class RankSTARVaryItem extends RecyclerItem<Stock> {

        public RankSTARVaryItem(Stock stock) {
            super(stock);
        }

        @Override
        public int getLayout() {
            return R.layout.stock_quote_item_stock_star;
        }

        @Override
        protected RecyclerHolder getViewHolder(View view) {
            return new RankSTARVaryHolder(view);
        }

        private static class RankSTARVaryHolder extends RecyclerHolder<RankSTARVaryItem> {

            public TextView textIndex;
            public TextView textName;
            public TextView textCode;
            public StockTextView textCurrent;
            public StockTextView textVary;
            public TextView textIndustry;

            /**
             * Looked up once per holder and reused on every bind.
             */
            private String suspended;

            public RankSTARVaryHolder(View view) {
                super(view);

                textIndex = (TextView) view.findViewById(R.id.text_index);
                textName = (TextView) view.findViewById(R.id.text_name);
                textCode = (TextView) view.findViewById(R.id.text_code);
                textCurrent = (StockTextView) view.findViewById(R.id.text_current);
                textVary = (StockTextView) view.findViewById(R.id.text_vary);
                textIndustry = (TextView) view.findViewById(R.id.text_industry);

                textCurrent.setAdjust(true);

                suspended = getContext().getResources().getString(R.string.stock_suspended);
            }

            @Override
            public void onBind(int position, RankSTARVaryItem item) {

                final Stock stock = item.getData();

                // Runs before the fields below are read from the stock.
                stock.updateSuspended(suspended);

                // The listener is set on each bind because holders are recycled, so it must
                // capture the stock bound now. It routes to /stock with the symbol extra and
                // reports the click to the analytics helper.
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        new DefaultUriRequest(getContext(), "/stock")
                                .putExtra("symbol", stock.getSymbol()).start();

                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                });

                textName.setText(stock.name);
                textCode.setText(stock.code);
                textCurrent.setText(stock.price);
                textVary.setText(stock.getPercentVary());
                // The index column is always hidden in this row.
                textIndex.setVisibility(View.GONE);
                textIndustry.setText(stock.blockName);
            }
        }
    }
}
