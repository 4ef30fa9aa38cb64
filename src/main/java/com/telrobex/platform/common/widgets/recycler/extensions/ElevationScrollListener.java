/*
 * Gives a view its set elevation once the list is scrolled away from the top, and sets it to zero
 * at the top.
 */
package com.telrobex.platform.common.widgets.recycler.extensions;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.RecyclerView;

public class ElevationScrollListener extends RecyclerView.OnScrollListener {

    private View view;
    private float size;

    public ElevationScrollListener(@NonNull View view, int size) {
        this.view = view;
        this.size = size;
    }

    public float getSize() {
        return size;
    }

    @Override
    public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
        // canScrollVertically(-1) is false only at the top; the elevation changes only when a
        // scroll event arrives.
        float size = !recyclerView.canScrollVertically(-1) ? 0 : this.size;
        ViewCompat.setElevation(view, size);
    }

}
