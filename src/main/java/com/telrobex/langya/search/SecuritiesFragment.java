/*
 * Shows stock search results by choosing SecuritiesCondition and SecuritiesViewHolder for the
 * shared search screen.
 */
package com.telrobex.langya.search;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.telrobex.langya.search.model.Securities;

/**
 * 股票搜索
 */
public class SecuritiesFragment extends SearchFragment<Securities>
{
    @Override
    protected Class<? extends SearchCondition> getConditionClass() {
        return SecuritiesCondition.class;
    }

    @Override
    protected RecyclerView.ViewHolder createSearchViewHolder(ViewGroup parent, int viewType) {
        return new SecuritiesViewHolder(parent);
    }

    @Override
    protected void bindSearchViewHolder(RecyclerView.ViewHolder holder, Securities securities, int position)
    {
        // The cast holds because createSearchViewHolder only makes SecuritiesViewHolder.
        SecuritiesViewHolder storing = (SecuritiesViewHolder)holder;
        storing.bindSecurities(securities);
    }

    @Override
    public void onCurrent() {
        // Becoming the current page reruns the search for the current key from page 1.
        conditionSearch.searchUpdating();
    }
}
