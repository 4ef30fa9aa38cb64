/*
 * Adds a fixed gap of divider pixels to the right of every cell of a RecyclerView.
 */
package com.telrobex.stock.topic;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class StockItemDecoration extends RecyclerView.ItemDecoration {

    private int divider;

    public StockItemDecoration(int divider) {
        this.divider = divider;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Only the right edge is padded, so the last column of a grid gets the gap as well.
        outRect.set(0, 0, divider, 0);
    }
}
