package com.telrobex.library.emoticons.interfaces;

import android.view.ViewGroup;

import com.telrobex.library.emoticons.adpater.EmoticonsAdapter;

/**
 * Fills one cell of an emoticon page: the emoticon (null for an empty cell) or the delete button.
 */
public interface EmoticonDisplayListener<T> {
    void onBindView(int position, ViewGroup parent, EmoticonsAdapter.ViewHolder viewHolder, T t, boolean isDelBtn);
}
