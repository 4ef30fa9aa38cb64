/*
 * Grid layout manager whose constructors all pass straight through. It wraps each layout pass so
 * that an Exception thrown by the grid layout is dropped instead of propagating.
 */
package com.telrobex.platform.common.widgets.recycler.extensions;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class ProtectedGridLayoutManager extends GridLayoutManager {

    public ProtectedGridLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public ProtectedGridLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
    }

    public ProtectedGridLayoutManager(Context context, int spanCount, int orientation, boolean reverseLayout) {
        super(context, spanCount, orientation, reverseLayout);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        // When an Exception is caught, that pass ends where it failed. Errors are not Exceptions
        // and still propagate.
        try {
            super.onLayoutChildren(recycler, state);
        } catch (Exception e) {
            // ignore error
        }
    }

}
