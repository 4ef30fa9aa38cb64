/*
 * Builds a ranking list screen with rankType 15, using static factories that fill the shared
 * RankFragment fields and RankVaryItem rows. vary(int) sets only the sort, the obtain overloads
 * set the title and optionally the category, and vary(title, category, type) also sets
 * isSortsHide. The header title is chosen by sort direction rather than by position.
 */
package com.telrobex.stock.quote.ranks;

import android.view.View;

import com.telrobex.platform.common.widgets.recycler.RecyclerItem;
import com.telrobex.stock.model.Stock;
import com.telrobex.stock.quote.R;
import com.telrobex.stock.quote.items.StockItem;

/**
 * Describe：涨跌幅排行榜
 */
public class RankVaryFragment extends RankFragment{

    /**
     * 改变排行类型
     */
    public static RankVaryFragment vary(int type){
        RankVaryFragment fragment = new RankVaryFragment();
        fragment.rankSort = type;
        fragment.rankType = 15;
        return fragment;
    }

    public static RankVaryFragment obtain(String title){
        RankVaryFragment fragment = new RankVaryFragment();
        fragment.setTitle(title);
        fragment.rankType = 15;
        return fragment;
    }

    public static RankVaryFragment obtain(String title,int category){
        RankVaryFragment fragment = new RankVaryFragment();
        fragment.setTitle(title);
        fragment.rankType = 15;
        fragment.rankCategory = category;
        return fragment;
    }

    public static RankVaryFragment vary(String title,int category,int type){
        RankVaryFragment fragment = new RankVaryFragment();
        fragment.setTitle(title);
        fragment.rankCategory = category;
        fragment.rankSort = type;
        fragment.rankType = 15;
        fragment.isSortsHide = true;
        return fragment;
    }

    @Override
    public void onCreate(View view) {
        super.onCreate(view);
        // Only the label is set here; unlike the turnover list, the arrow direction is not set in
        // onCreate.
        sortVary.setText(R.string.stock_vary_percent);
    }

    @Override
    protected RecyclerItem getRecyclerItem(Stock data) {
        return new RankVaryItem(data);
    }

    @Override
    protected String getChangedTitle(int position) {
        // The title depends on the sort direction, not the position: isDown() true gives the rise
        // title, false gives the fall title.
        return getResources().getString(isDown() ? R.string.stock_rank_vary_rise : R.string.stock_rank_vary_fall);
    }

    public class RankVaryItem extends StockItem {

        public RankVaryItem(Stock data) {
            super(data);
        }

        @Override
        public void onViewHolderBindData(StockHolder holder) {
            // Keeps StockItem's normal binding, then hides only the index column.
            super.onViewHolderBindData(holder);
            holder.textIndex.setVisibility(View.GONE);
        }
    }
}
