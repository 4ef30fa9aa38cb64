/*
 * Empty-state row for search results. It reuses EmptyStateItem's holder and restyles its text with
 * a fixed message, colour, bold face and size each time a holder is produced.
 */
package com.telrobex.stock.quote.items;

import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.View;

import com.telrobex.platform.common.widgets.recycler.extensions.states.EmptyStateItem;
import com.telrobex.platform.common.widgets.recycler.extensions.states.StateItem;
import com.telrobex.platform.utils.SDKCompat;
import com.telrobex.stock.quote.R;

public class SearchEmptyItem extends EmptyStateItem {

    public SearchEmptyItem(String data) {
        super(data);
    }

    @Override
    public StateItem.StateHolder getStateHolder(View root) {
        StateItem.StateHolder holder = super.getStateHolder(root);
        holder.textState.setText(R.string.stock_search_empty);
        holder.textState.setTextColor(SDKCompat.getColor(root.getContext(), R.color.stock_search_empty_text));
        holder.textState.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        // getDimensionPixelSize already returns pixels, so COMPLEX_UNIT_PX keeps the size from
        // being scaled again as sp.
        holder.textState.setTextSize(TypedValue.COMPLEX_UNIT_PX, root.getResources().getDimensionPixelSize(R.dimen.text_label));
        return holder;
    }
}
