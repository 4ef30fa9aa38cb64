/*
 * Adds a bottom gap under each row whose item is a DividerDecoration.Item with its divider flag
 * set. That flag defaults to true, and the RecyclerView's adapter must be a RecyclerAdapter.
 */
package com.telrobex.platform.common.widgets.recycler.extensions;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.telrobex.platform.common.widgets.recycler.RecyclerAdapter;
import com.telrobex.platform.common.widgets.recycler.RecyclerItem;

/**
 * dependency: RecyclerAdapter, items extend DividerDecoration.Item
 */
public class DividerDecoration extends RecyclerView.ItemDecoration {

    /**
     * The only constructor always replaces this initial value. It is the pixel height written to
     * the bottom of outRect.
     */
    private int sizeDivider = 15;

    public DividerDecoration(int sizeDivider) {
        this.sizeDivider = sizeDivider;
    }

    @SuppressWarnings("rawtypes")
    @Override
    public void getItemOffsets(Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        RecyclerView.Adapter adapter = parent.getAdapter();
        if (adapter == null) {
            return;
        }
        int position = parent.getChildAdapterPosition(view);
        // NO_POSITION is returned for views being removed or not yet bound, and such views get no
        // offset.
        if (position == RecyclerView.NO_POSITION) {
            return;
        }
        // Both casts assume a RecyclerAdapter whose row at this position is an Item; anything else
        // throws ClassCastException.
        RecyclerAdapter mAdapter = (RecyclerAdapter) adapter;
        Item item = (Item) mAdapter.getItem(position);
        // Only the bottom edge gets space, and an item with setDivider(false) gets none.
        outRect.set(0, 0, 0, item.isDivider() ? sizeDivider : 0);
    }

    public static abstract class Item<T> extends RecyclerItem<T> {

        private boolean isNeedDivider = true;

        public Item(T data) {
            super(data);
        }

        public void setDivider(boolean needDivider) {
            this.isNeedDivider = needDivider;
        }

        public boolean isDivider() {
            return isNeedDivider;
        }

    }

}
