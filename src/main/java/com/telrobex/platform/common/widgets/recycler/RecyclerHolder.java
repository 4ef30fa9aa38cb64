/*
 * Base view holder that sends a bind to onClear when the item's data is null and to onData
 * otherwise, and gives subclasses the item view's Context and Resources.
 */
package com.telrobex.platform.common.widgets.recycler;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public abstract class RecyclerHolder<T extends RecyclerItem> extends RecyclerView.ViewHolder {

    public RecyclerHolder(View itemView) {
        super(itemView);
    }

    public void onBind(int index, T item) {
        if (item.getData() == null) {
            onClear();
            return;
        }
        onData(index, item);
    }

    public void onData(int index, T item) {
    }

    public void onClear() {
    }

    public Context getContext() {
        return itemView.getContext();
    }

    public Resources getResources() {
        return getContext().getResources();
    }

}
