/*
 * One row of a tree-shaped list: it holds its data, optional child items and an expanded flag, and
 * inflates its own layout to create holders. The adapter gives it a Callback at bind time.
 * setExpanded and setChildItems report through that Callback so the adapter can insert or remove
 * the rows beneath.
 */
package com.telrobex.platform.common.widgets.recycler;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

@SuppressWarnings("rawtypes")
public abstract class RecyclerItem<T> {

    private T data;
    private Callback callback;

    private List<RecyclerItem> subItems;
    private boolean isExpand;

    public RecyclerItem(T data) {
        this.data = data;
    }

    /**
     * Defaults to the layout id, so items that share a layout share a view type and holder
     * factory.
     */
    public int getType() {
        return getLayout();
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    public void onBindViewHolder(Callback callback, int position, RecyclerHolder holder) {
        // Stored so that later state changes can notify whoever bound the item; an item that was
        // never bound has no callback.
        this.callback = callback;
        holder.onBind(position, this);
    }

    public RecyclerHolder onCreateViewHolder(ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(getLayout(), parent, false);
        return getViewHolder(view);
    }

    protected abstract RecyclerHolder getViewHolder(View view);

    public boolean isExpanded() {
        return isExpand;
    }

    public void setExpanded(boolean expand) {
        if (expand == this.isExpand) {
            return;
        }
        // The flag changes before the callback runs, so onExpand reads the new state.
        this.isExpand = expand;
        if (callback == null) {
            return;
        }
        callback.onExpand(this);
    }

    public List<RecyclerItem> getChildItems() {
        return subItems;
    }

    public void setChildItems(List<RecyclerItem> subItems) {
        // Reported only while expanded, and before assignment, so the callback receives both the
        // old and the new list.
        if (isExpanded() && callback != null) {
            callback.onChildrenChanged(this, this.subItems, subItems);
        }
        this.subItems = subItems;
    }

    public abstract int getLayout();

    public interface Callback {

        void onExpand(RecyclerItem item);

        void onChildrenChanged(RecyclerItem item, List<RecyclerItem> oldChildren, List<RecyclerItem> newChildren);

    }

}
