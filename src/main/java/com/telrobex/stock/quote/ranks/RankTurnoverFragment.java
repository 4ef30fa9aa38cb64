/*
 * Builds a ranking list screen with rankType 25, setting the shared RankFragment fields through
 * static factories before the fragment is shown. onCreate labels the sortVary header and points
 * its arrow using isDown(). getRecyclerItem wraps each Stock in a RankChangeItem row, and that row
 * puts the stock's percentChange() into textVary.
 */
package com.telrobex.stock.quote.ranks;

import android.view.View;

import com.telrobex.platform.common.widgets.recycler.RecyclerItem;
import com.telrobex.stock.model.Stock;
import com.telrobex.stock.quote.R;
import com.telrobex.stock.quote.items.StockItem;

/**
 * Describe：换手率排行榜
 */
public class RankTurnoverFragment extends RankFragment{
    /**
     * 改变排行类型
     */
    public static RankTurnoverFragment change(int type){
        // Sets only the sort and the rank type; title and category are left untouched.
        RankTurnoverFragment fragment = new RankTurnoverFragment();
        fragment.rankSort = type;
        fragment.rankType = 25;
        return fragment;
    }

    public static RankTurnoverFragment obtain(String title){
        RankTurnoverFragment fragment = new RankTurnoverFragment();
        fragment.setTitle(title);
        fragment.rankType = 25;
        return fragment;
    }

    public static RankTurnoverFragment obtain(String title,int category){
        RankTurnoverFragment fragment = new RankTurnoverFragment();
        fragment.setTitle(title);
        fragment.rankType = 25;
        fragment.rankCategory = category;
        return fragment;
    }

    public static RankTurnoverFragment change(String title,int category,int type){
        RankTurnoverFragment fragment = new RankTurnoverFragment();
        fragment.setTitle(title);
        fragment.rankCategory = category;
        fragment.rankSort = type;
        fragment.rankType = 25;
        // Unlike the other factories, this one also sets isSortsHide, along with title, category
        // and sort.
        fragment.isSortsHide = true;
        return fragment;
    }

    @Override
    public void onCreate(View view) {
        super.onCreate(view);
        sortVary.setText(R.string.stock_percent_turnover);
        // The header arrow follows the current sort direction, so it matches the order the rows
        // are ranked in.
        if(isDown()){
            sortVary.sortDown();
        }else {
            sortVary.sortUp();
        }
    }

    @Override
    protected RecyclerItem getRecyclerItem(Stock data) {
        return new RankChangeItem(data);
    }

    @Override
    protected String getChangedTitle(int position) {
        // Returns the same title for every position; the position argument is ignored.
        return getResources().getString(R.string.stock_rank_percent_turnover);
    }

    public class RankChangeItem extends StockItem{

        public RankChangeItem(Stock stock) {
            super(stock);
        }

        @Override
        public void onViewHolderBindData(StockHolder holder) {
            // super is not called, so only textVary and textIndex are bound here, and StockItem's
            // own binding is skipped.
            holder.textVary.setText(getData().percentChange());
            holder.textIndex.setVisibility(View.GONE);
        }
    }
}
