/*
 * Implements Differ.Callback by passing each of its eight methods straight to the callback given
 * at construction and returning that callback's results unchanged. It keeps no state or logic of
 * its own, so a caller can be handed this object in place of the underlying callback.
 */
package com.telrobex.chat.solve.item;

import java.util.List;

/**
 * @Description 对外暴露 callback
 */

public class DiffCallbackWrapper<T> implements Differ.Callback<T> {

    /**
     * Never reassigned, and it must be non-null, since every method calls through it without a
     * check.
     */
    private final Differ.Callback<T> realCallback;

    public DiffCallbackWrapper(Differ.Callback<T> callback) {
        this.realCallback = callback;
    }

    @Override
    public List<T> getOldList() {
        return realCallback.getOldList();
    }

    @Override
    public void setNewList(List<T> newList) {
        realCallback.setNewList(newList);
    }

    @Override
    public boolean areItemsTheSame(T oldItem, T newItem) {
        return realCallback.areItemsTheSame(oldItem, newItem);
    }

    @Override
    public boolean areContentsTheSame(T oldItem, T newItem) {
        return realCallback.areContentsTheSame(oldItem, newItem);
    }

    @Override
    public void onInserted(int position, int count) {
        realCallback.onInserted(position, count);
    }

    @Override
    public void onRemoved(int position, int count) {
        realCallback.onRemoved(position, count);
    }

    @Override
    public void onMoved(int fromPosition, int toPosition) {
        realCallback.onMoved(fromPosition, toPosition);
    }

    @Override
    public void onChanged(int position, int count, Object payload) {
        realCallback.onChanged(position, count, payload);
    }
}
