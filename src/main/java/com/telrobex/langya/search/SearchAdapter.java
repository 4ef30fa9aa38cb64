/*
 * Base RecyclerView adapter for search results that keeps its own item list; subclasses create
 * view holders and bind from searchResultLocal. Both update methods replace the whole list and
 * refresh every row, and an empty paging just clears it.
 */
package com.telrobex.langya.search;

import androidx.recyclerview.widget.RecyclerView;

import com.telrobex.langya.search.model.SPaging;

import java.util.ArrayList;
import java.util.List;

public abstract class SearchAdapter<T, VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {

    protected final List<T> searchResultLocal = new ArrayList<>();

    public void update(SPaging<T> paging) {
        searchResultLocal.clear();
        if (!paging.isEmpty()) {
            searchResultLocal.addAll(paging.list);
        }
        notifyDataSetChanged();
    }

    public void update(SPaging<T> paging, int max) {
        searchResultLocal.clear();
        if (!paging.isEmpty()) {
            // Keeps at most max leading items: ten results with max 3 give three, and two results
            // give two.
            int count = Math.min(max, paging.list.size());
            searchResultLocal.addAll(paging.list.subList(0, count));
        }
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return searchResultLocal.size();
    }
}
