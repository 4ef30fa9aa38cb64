/*
 * Ranking list for type 17. It relabels the sort column and shows each stock's percentShock()
 * value in the row's vary text. The factories set the fields that RankFragment.onCreate copies
 * into RankCondition, so they take effect only when used before the fragment is created.
 */
package com.telrobex.stock.quote.ranks;

import android.view.View;

import com.telrobex.platform.common.widgets.recycler.RecyclerItem;
import com.telrobex.stock.model.Stock;
import com.telrobex.stock.quote.R;
import com.telrobex.stock.quote.items.StockItem;

public class RankAmplitudeFragment extends RankFragment {

    public static RankAmplitudeFragment shock(int sort) {

        RankAmplitudeFragment fragment = new RankAmplitudeFragment();

        fragment.rankSort = sort;
        fragment.rankType = 17;

        return fragment;
    }

    /**
     * Leaves rankSort at the inherited 1 and rankCategory at 252, so the list starts in the isDown
     * order.
     */
    public static RankAmplitudeFragment obtain(String title) {

        RankAmplitudeFragment fragment = new RankAmplitudeFragment();

        fragment.setTitle(title);

        fragment.rankType = 17;

        return fragment;
    }

    public static RankAmplitudeFragment obtain(String title, int category) {

        RankAmplitudeFragment fragment = new RankAmplitudeFragment();

        fragment.setTitle(title);

        fragment.rankCategory = category;

        fragment.rankType = 17;

        return fragment;
    }

    @Override
    public void onCreate(View view) {
        super.onCreate(view);

        sortVary.setText(R.string.stock_percent_amplitude);
    }

    @Override
    protected RecyclerItem getRecyclerItem(Stock stock) {

        return new RankShockItem(stock);
    }

    /**
     * Ignores sort, so both directions get the same title.
     */
    @Override
    protected String getChangedTitle(int sort) {

        return getResources().getString(R.string.stock_rank_percent_amplitude);
    }

    /**
     * Inner class that overrides StockItem's vary binding to show percentShock() instead.
     */
    public class RankShockItem extends StockItem {

        public RankShockItem(Stock stock) {
            super(stock);
        }

        @Override
        public void onViewHolderBindData(StockItem.StockHolder holder) {

            holder.textVary.setText(getData().percentShock());
        }
    }
}
