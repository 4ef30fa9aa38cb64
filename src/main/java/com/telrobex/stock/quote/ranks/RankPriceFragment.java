/*
 * Ranking list for type 4. Its title reads high or low price depending on the sort given at
 * creation, and only the sort column label changes.
 */
package com.telrobex.stock.quote.ranks;

import android.view.View;

import com.telrobex.stock.quote.R;

public class RankPriceFragment extends RankFragment {

    public static RankPriceFragment price(int sort) {

        RankPriceFragment fragment = new RankPriceFragment();

        fragment.rankSort = sort;
        fragment.rankType = 4;

        return fragment;
    }

    @Override
    public void onCreate(View view) {
        super.onCreate(view);

        sortVary.setText(R.string.stock_vary_percent);
    }

    @Override
    protected String getChangedTitle(int sort) {

        // isDown() reads the rankSort set by price(sort), not the button's current state.
        return getResources().getString(isDown()?
                R.string.stock_rank_price_high: R.string.stock_rank_price_low);
    }
}
