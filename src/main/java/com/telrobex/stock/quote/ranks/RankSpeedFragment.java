/*
 * Ranking list for type 26. It relabels the sort column, titles the list by rise or fall speed,
 * and shows each stock's percentVary5() with the index column hidden. The factories set the fields
 * that RankFragment.onCreate copies into RankCondition.
 */
package com.telrobex.stock.quote.ranks;

import android.view.View;

import com.telrobex.platform.common.widgets.recycler.RecyclerItem;
import com.telrobex.stock.model.Stock;
import com.telrobex.stock.quote.R;
import com.telrobex.stock.quote.items.StockItem;

public class RankSpeedFragment extends RankFragment {

    public static RankSpeedFragment speed(int sort) {

        RankSpeedFragment fragment = new RankSpeedFragment();

        fragment.rankSort = sort;
        fragment.rankType = 26;

        return fragment;
    }

    /**
     * Without a sort argument, rankSort stays 1 and rankCategory 252.
     */
    public static RankSpeedFragment obtain(String title) {

        RankSpeedFragment fragment = new RankSpeedFragment();

        fragment.setTitle(title);

        fragment.rankType = 26;

        return fragment;
    }

    public static RankSpeedFragment obtain(String title, int category) {

        RankSpeedFragment fragment = new RankSpeedFragment();

        fragment.setTitle(title);

        fragment.rankCategory = category;

        fragment.rankType = 26;

        return fragment;
    }

    @Override
    public void onCreate(View view) {
        super.onCreate(view);

        sortVary.setText(R.string.stock_rank_vary_speed);
    }

    @Override
    protected RecyclerItem getRecyclerItem(Stock stock) {

        return new RankSpeedItem(stock);
    }

    @Override
    protected String getChangedTitle(int sort) {

        // The direction comes from isDown(), that is, rankSort as it was set at creation.
        return getResources().getString(isDown()?
                R.string.stock_rank_vary_rise_speed: R.string.stock_rank_vary_fall_speed);
    }

    public class RankSpeedItem extends StockItem {

        public RankSpeedItem(Stock stock) {
            super(stock);
        }

        /**
         * Hides textIndex on each bind because holders can be reused.
         */
        @Override
        public void onViewHolderBindData(StockItem.StockHolder holder) {

            holder.textVary.setText(getData().percentVary5());
            holder.textIndex.setVisibility(View.GONE);
        }
    }
}
