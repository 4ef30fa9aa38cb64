/*
 * Base item holder for search results; getDisplayText parses a string as HTML into styled text and
 * returns null for empty input.
 */
package com.telrobex.langya.search;

import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * search result item
 */
public class SearchViewHolder extends RecyclerView.ViewHolder
{
    public SearchViewHolder(@NonNull View itemView) {
        super(itemView);
    }

    public Spanned getDisplayText(String solve) {
        if (TextUtils.isEmpty(solve)) {
            return null;
        }
        return Html.fromHtml(solve);
    }
}
