/*
 * Recycler list item for the empty-list state; it builds the base state holder, then replaces the
 * holder's image with the empty-state drawable.
 */
package com.telrobex.platform.common.widgets.recycler.extensions.states;

import android.view.View;

import com.telrobex.platform.R;

public class EmptyStateItem extends StateItem {

    public EmptyStateItem(String data) {
        super(data);
    }

    /**
     * Matches the TYPE_EMPTY key that RecyclerStatesExtension looks up when the adapter changes
     * while empty.
     */
    @Override
    public int getType() {
        return RecyclerStatesExtension.TYPE_EMPTY;
    }

    @Override
    public StateHolder getStateHolder(View each) {
        StateHolder stateHolder = super.getStateHolder(each);
        stateHolder.imgState.setImageDrawable(null);
        stateHolder.imgState.setImageResource(R.drawable.platform_empty);
        return stateHolder;
    }
}
