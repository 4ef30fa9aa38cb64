/*
 * Adapter extension that fills an empty list with a placeholder row: a loading item when it is
 * attached to an adapter that has no items, and an empty item when the adapter reports a change
 * while its list is empty. obtain() registers both placeholders in itemsMap, keyed by type.
 * Detaching removes them. The placeholders are added straight into the adapter's item list, so
 * while one is shown the list is no longer empty and the isEmpty guards skip further inserts.
 */
package com.telrobex.platform.common.widgets.recycler.extensions.states;

import com.telrobex.platform.common.widgets.recycler.RecyclerAdapter;
import com.telrobex.platform.common.widgets.recycler.RecyclerExtension;
import com.telrobex.platform.common.widgets.recycler.RecyclerItem;

import java.util.List;

public class RecyclerStatesExtension extends RecyclerExtension {

    /**
     * Types returned by the placeholder items' getType(), used as keys into itemsMap.
     */
    public static final int TYPE_LOADING = -65530;
    public static final int TYPE_EMPTY = -65531;

    /**
     * Without these two addItem calls the itemsMap lookups return null and every hook returns
     * early.
     */
    public static RecyclerStatesExtension obtain() {
        RecyclerStatesExtension extension = new RecyclerStatesExtension();
        extension.addItem(new LoadingStateItem(null));
        extension.addItem(new EmptyStateItem(null));
        return extension;
    }

    @Override
    protected void onAttachedToAdapter(RecyclerAdapter adapter) {
        List<RecyclerItem> items = adapter.getItems();
        if (!items.isEmpty()) {
            return;
        }
        RecyclerItem item = itemsMap.get(TYPE_LOADING);
        if (item == null) {
            return;
        }
        adapter.addItemType(item);
        items.add(item);
        // Notification is sent only once the adapter reports itself attached.
        if (adapter.isAttached()) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onDetachedFromAdapter(RecyclerAdapter adapter) {
        List<RecyclerItem> items = adapter.getItems();
        if (items.isEmpty()) {
            return;
        }
        items.remove(itemsMap.get(TYPE_LOADING));
        items.remove(itemsMap.get(TYPE_EMPTY));
        if (adapter.isAttached()) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onAdapterChanged(RecyclerAdapter adapter) {
        List<RecyclerItem> items = adapter.getItems();
        if (!items.isEmpty()) {
            return;
        }
        RecyclerItem item = itemsMap.get(TYPE_EMPTY);
        if (item == null) {
            return;
        }
        adapter.addItemType(item);
        items.add(item);
        adapter.notifyDataSetChanged();
    }
}
