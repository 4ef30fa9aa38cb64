/*
 * Row that inflates the layout id held as its data and reports a view type given separately, with
 * a holder whose bind does nothing.
 */
package com.telrobex.platform.common.widgets.recycler.extensions;

import android.view.View;

import com.telrobex.platform.common.widgets.recycler.RecyclerHolder;
import com.telrobex.platform.common.widgets.recycler.RecyclerItem;

/**
 * add view items
 */
public class ViewItem extends RecyclerItem<Integer> {

    private int viewType;

    public ViewItem(Integer data, int viewType) {
        super(data);
        this.viewType = viewType;
    }

    @Override
    public int getType() {
        // The adapter creates holders from the last item registered for each type, so ViewItems
        // that share a viewType all inflate that item's layout.
        return viewType;
    }

    @Override
    public int getLayout() {
        return getData();
    }

    @Override
    protected RecyclerHolder getViewHolder(View view) {
        return new ViewHolder(view);
    }

    private static class ViewHolder extends RecyclerHolder<ViewItem> {

        public ViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void onBind(int index, ViewItem item) {
        }

    }

}
