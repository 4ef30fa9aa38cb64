/*
 * Builds a ranking list screen with rankType 5. The two obtain factories set the title and
 * optionally the category, onCreate labels the sort column, and each Stock becomes a
 * RankVolumeItem row showing volume_trade. No factory here sets rankSort or isSortsHide, so those
 * keep whatever RankFragment starts them at.
 */
package com.telrobex.stock.quote.ranks;

import android.view.View;

import com.telrobex.platform.common.widgets.recycler.RecyclerItem;
import com.telrobex.stock.model.Stock;
import com.telrobex.stock.quote.R;
import com.telrobex.stock.quote.items.StockItem;

/**
 * Describe：成交量排行榜
 */
public class RankVolumeFragment extends RankFragment{
    public static RankVolumeFragment obtain(String title){
        RankVolumeFragment fragment = new RankVolumeFragment();
        fragment.setTitle(title);
        fragment.rankType = 5;
        return fragment;
    }

    public static RankVolumeFragment obtain(String title,int category){
        RankVolumeFragment fragment = new RankVolumeFragment();
        fragment.setTitle(title);
        fragment.rankType = 5;
        fragment.rankCategory = category;
        return fragment;
    }

    @Override
    public void onCreate(View view) {
        super.onCreate(view);
        sortVary.setText(R.string.stock_volume);
    }

    @Override
    protected RecyclerItem getRecyclerItem(Stock data) {
        return new RankVolumeItem(data);
    }

    @Override
    protected String getChangedTitle(int position) {
        // Returns the same title for every position.
        return getResources().getString(R.string.stock_rank_volume);
    }

    private class RankVolumeItem extends StockItem {

        public RankVolumeItem(Stock stock) {
            super(stock);
        }

        @Override
        public void onViewHolderBindData(StockHolder holder) {
            // Writes volume_trade straight into textVary without calling super, so StockItem's
            // default binding for the row is not run and the index column is hidden.
            holder.textVary.setText(getData().volume_trade);
            holder.textIndex.setVisibility(View.GONE);
        }
    }
}
