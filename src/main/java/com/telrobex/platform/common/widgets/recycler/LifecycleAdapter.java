/*
 * A RecyclerView adapter whose rows all come from a LifecycleItems source. setRecyclerItems links
 * the two both ways, so the source can notify this adapter of its changes. Each row's RecyclerItem
 * supplies its view type, the item registered for that type creates the holder, and binding goes
 * to the item at the row's position. With no source, the queries return 0, -1 or null and binding
 * does nothing.
 */
package com.telrobex.platform.common.widgets.recycler;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * 生命周期适配器
 */
public class LifecycleAdapter extends RecyclerView.Adapter<RecyclerHolder> {

    LifecycleItems itemsRecycler;

    public void setRecyclerItems(LifecycleItems resource) {
        // The source is stored before the null check, so null detaches it and getItemCount becomes
        // 0.
        itemsRecycler = resource;
        if (itemsRecycler == null) {
            return;
        }
        itemsRecycler.setAdapter(this);
    }

    private final List<RecyclerItem> items = new ArrayList<>();

    public int getPosition(RecyclerItem item) {
        if (itemsRecycler == null) {
            return -1;
        }
        return itemsRecycler.getPosition(item);
    }

    public RecyclerItem getItem(int position) {
        if (itemsRecycler == null) {
            return null;
        }
        return  itemsRecycler.getItem(position);
    }

    public List<RecyclerItem> getItems() {
        if (itemsRecycler == null) {
            return null;
        }
        return itemsRecycler.getItems();
    }

    @Override
    public RecyclerHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (itemsRecycler == null) {
            return null;
        }
        // The creating item is the last one registered with that type, not necessarily the row's
        // own item.
        RecyclerItem item = itemsRecycler.mapType.get(viewType);
        return item.onCreateViewHolder(parent);
    }

    @Override
    public void onBindViewHolder(RecyclerHolder holder, int position) {
        if (itemsRecycler == null) {
            return;
        }
        RecyclerItem item = itemsRecycler.listData.get(position);
        // The row's item binds, receiving the source and position as well as the holder.
        item.onBindViewHolder(itemsRecycler, position, holder);
    }

    @Override
    public int getItemViewType(int position) {
        if (itemsRecycler == null) {
            return -1;
        }
        // The type comes from the row's item and is the key that onCreateViewHolder looks up in
        // mapType.
        RecyclerItem item = itemsRecycler.listData.get(position);
        return item.getType();
    }

    @Override
    public int getItemCount() {
        return itemsRecycler != null ? itemsRecycler.size() : 0;
    }
}
