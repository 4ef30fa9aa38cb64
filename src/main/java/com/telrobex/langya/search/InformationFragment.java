/*
 * Hooks article search into the generic search screen, naming InformationCondition as the data
 * source and creating and binding an InformationViewHolder for each result row.
 */
package com.telrobex.langya.search;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.telrobex.langya.search.model.Essay;

public class InformationFragment extends SearchFragment<Essay> {

    @Override
    protected Class<? extends SearchCondition> getConditionClass() {
        return InformationCondition.class;
    }

    @Override
    protected RecyclerView.ViewHolder createSearchViewHolder(ViewGroup parent, int viewType) {
        return new InformationViewHolder(parent);
    }

    @Override
    protected void bindSearchViewHolder(RecyclerView.ViewHolder pViewHolder, Essay essay, int position) {
        ((InformationViewHolder) pViewHolder).bindInformation(essay);
    }
}
