/*
 * Plugs block search into the generic search screen: it names BlockCondition as the data source,
 * and it builds and binds a BlockViewHolder for each result row.
 */
package com.telrobex.langya.search;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.telrobex.langya.search.model.Block;

public class BlockFragment extends SearchFragment<Block> {

    @Override
    protected Class<? extends SearchCondition> getConditionClass() {
        return BlockCondition.class;
    }

    @Override
    protected RecyclerView.ViewHolder createSearchViewHolder(ViewGroup parent, int viewType) {
        return new BlockViewHolder(parent);
    }

    @Override
    protected void bindSearchViewHolder(RecyclerView.ViewHolder pViewHolder, Block block, int position) {
        ((BlockViewHolder) pViewHolder).bindBlock(block);
    }
}
