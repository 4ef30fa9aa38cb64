/*
 * Shows a tree of RecyclerItem objects as a flat list: listData holds the visible rows in
 * depth-first order, with an item followed by its children only while it is expanded. mapData
 * keeps one item per view type, and holder creation is handed to that item. Each mutation edits
 * listData first. Only while attached to a RecyclerView does it then send the matching range
 * notification and call the current RecyclerExtension. Bound items report expand and children
 * changes back through callbackItem, which inserts or removes the rows under them.
 */
package com.telrobex.platform.common.widgets.recycler;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@SuppressWarnings("rawtypes")
public class RecyclerAdapter extends RecyclerView.Adapter<RecyclerHolder> {

    /**
     * Gets onAdapterChanged after every notified mutation; setExtension detaches the previous one
     * before attaching the new one.
     */
    private RecyclerExtension extension;
    /**
     * While false, mutations change listData with no notify call and no extension call.
     */
    private boolean isAttached;

    private RecyclerView recycler;

    /**
     * getItems returns this same list, so edits made through it send no notifications.
     */
    protected final List<RecyclerItem> listData = new ArrayList<>();
    /**
     * Maps a view type to the last item registered with it; entries are only ever added, so a type
     * stays creatable after its rows are gone.
     */
    protected final Map<Integer, RecyclerItem> mapData = new HashMap<>();

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        this.isAttached = true;
        this.recycler = recyclerView;
    }

    @Override
    public void onDetachedFromRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        this.isAttached = false;
        this.recycler = null;
    }

    public boolean isAttached() {
        return isAttached;
    }

    /**
     * 获取数据的位置
     */
    public int getPosition(RecyclerItem item) {
        // Returns -1 for an item that is not a visible row, such as a child of a collapsed parent.
        return listData.indexOf(item);
    }

    /**
     * 获取指定位置数据
     */
    public RecyclerItem getItem(int position) {
        return listData.get(position);
    }

    /**
     * 获取列表数据
     */
    public List<RecyclerItem> getItems() {
        return listData;
    }

    /**
     * set your extension
     */
    public void setExtension(RecyclerExtension extension) {
        if (this.extension != null) {
            this.extension.onDetachedFromAdapter(this);
        }
        this.extension = extension;
        if (this.extension == null) {
            return;
        }
        this.extension.onAttachedToAdapter(this);
    }

    /**
     * get your extension
     */
    public RecyclerExtension getExtension() {
        return extension;
    }

    /**
     * notify extension changed
     */
    protected void notifyAdapterChanged() {
        if (this.extension == null) {
            return;
        }
        this.extension.onAdapterChanged(this);
    }

    /**
     * A null or empty list clears every row. Otherwise each item is flattened with its expanded
     * descendants, so [P expanded with c1, c2; Q] becomes P, c1, c2, Q.
     */
    public <T extends RecyclerItem> void setItems(List<T> items) {
        listData.clear();
        if (items != null && !items.isEmpty()) {
            List<RecyclerItem> list = new ArrayList<>();
            for (T item : items) {
                addItemsType(list, item);
            }
            listData.addAll(list);
        }
        if (!isAttached) {
            return;
        }
        notifyDataSetChanged();
        notifyAdapterChanged();
    }

    /**
     * Recurses into children only while the item is expanded, and registers each appended item's
     * type so onCreateViewHolder can find a factory for it.
     */
    public void addItemsType(List<RecyclerItem> list, RecyclerItem item) {
        list.add(item);
        addItemType(item);
        List<RecyclerItem> childISubItems = item.getChildItems();
        if (item.isExpanded() && childISubItems != null && !childISubItems.isEmpty()) {
            for (RecyclerItem subItem : childISubItems) {
                addItemsType(list, subItem);
            }
        }
    }

    public void addItemType(RecyclerItem item) {
        mapData.put(item.getType(), item);
    }

    /**
     * Counts the rows that expanded children add, without the children themselves; callers add
     * children.size(). Example: [A expanded with a1, a2; B collapsed] gives 2 (plus 0 if a1 and a2
     * are collapsed), so 2 + 2 = 4 rows go: A, a1, a2, B.
     */
    public int getChildrenCount(List<RecyclerItem> children) {
        int allSubSize = 0;
        int size = children.size();
        for (int i = 0; i < size; i++) {
            RecyclerItem current = children.get(i);
            List<RecyclerItem> subItems = current.getChildItems();
            if (subItems != null && !subItems.isEmpty() && current.isExpanded()) {
                allSubSize += subItems.size() + getChildrenCount(subItems);
            }
        }
        return allSubSize;
    }

    /**
     * 添加单个数据
     */
    public void addItem(int position, RecyclerItem item) {
        List<RecyclerItem> list = new ArrayList<>();
        addItemsType(list, item);
        // position must be in 0..size, otherwise addAll throws before the list changes; the
        // notified count covers the item and all its expanded descendants.
        listData.addAll(position, list);
        if (!isAttached) {
            return;
        }
        notifyItemRangeInserted(position, list.size());
        notifyAdapterChanged();
    }

    /**
     * add 单个数据到列表末尾
     */
    public void addItem(RecyclerItem item) {
        addItem(listData.size(), item);
    }

    /**
     * add 列表数据
     */
    public void addItems(int position, List<RecyclerItem> items) {
        if (items.isEmpty()) {
            return;
        }
        List<RecyclerItem> list = new ArrayList<>();
        for (RecyclerItem item : items) {
            addItemsType(list, item);
        }
        listData.addAll(position, list);
        if (!isAttached) {
            return;
        }
        notifyItemRangeInserted(position, list.size());
        notifyAdapterChanged();
    }

    /**
     * add 列表数据 到列表末尾
     */
    public void addItems(List<RecyclerItem> items) {
        addItems(listData.size(), items);
    }

    public RecyclerItem removeItem(int position) {
        RecyclerItem removed = null;
        // An out-of-range position changes nothing and returns null.
        if (position >= 0 && position < listData.size()) {
            removed = listData.remove(position);
            if (!isAttached) {
                return removed;
            }
            notifyItemRemoved(position);
            notifyAdapterChanged();
        }
        return removed;
    }

    public void removeItems(int start, int size) {
        if (start >= listData.size() || start < 0) {
            return;
        }
        // size becomes the exclusive end index, clamped to the list. Example: with 10 rows, start
        // 8 and size 5 give end min(10, 13) = 10, so two rows are removed and (8, 2) is notified.
        size = Math.min(listData.size(), start + size);
        for (int i = start; i < size; i++) {
            // Always removes at start, because each removal shifts the next row into that index.
            listData.remove(start);
        }
        if (!isAttached) {
            return;
        }
        notifyItemRangeRemoved(start, size - start);
        notifyAdapterChanged();
    }

    @SuppressWarnings("unchecked")
    @NonNull
    @Override
    public RecyclerHolder onCreateViewHolder(@NonNull ViewGroup parent, int type) {
        return mapData.get(type).onCreateViewHolder(parent);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(@NonNull RecyclerHolder holder, int position) {
        RecyclerItem item = listData.get(position);
        // Passing callbackItem lets the item store it, so its later setExpanded and setChildItems
        // calls reach this adapter.
        item.onBindViewHolder(callbackItem, position, holder);
    }

    @Override
    public int getItemViewType(int position) {
        return listData.get(position).getType();
    }

    @Override
    public int getItemCount() {
        return listData.size();
    }

    /**
     * RecyclerItem sets its expanded flag before calling onExpand, and calls onChildrenChanged
     * before it stores the new children list.
     */
    private final RecyclerItem.Callback callbackItem = new RecyclerItem.Callback() {

        @Override
        public void onExpand(RecyclerItem item) {
            List<RecyclerItem> childItems = item.getChildItems();
            if (childItems == null || childItems.isEmpty()) {
                return;
            }
            int index = listData.indexOf(item);
            if (index < 0) {
                return;
            }
            // Rebinds the parent row so it is drawn with its new expanded state.
            notifyItemChanged(index);
            if (item.isExpanded()) {
                addItems(index + 1, childItems);
            }
            else {
                // Collapsing removes as many rows as expanding inserted, as long as no nested
                // expand state changed in between.
                removeItems(index + 1, childItems.size() + getChildrenCount(childItems));
            }
        }

        @Override
        public void onChildrenChanged(RecyclerItem item, List<RecyclerItem> oldChildren, List<RecyclerItem> newChildren) {
            int index = listData.indexOf(item);
            if (index < 0) {
                return;
            }
            if (oldChildren != null && !oldChildren.isEmpty()) {
                // Old rows are removed first, so the new children go in at the same index + 1.
                removeItems(index + 1, oldChildren.size() + getChildrenCount(oldChildren));
            }
            if (newChildren != null && !newChildren.isEmpty()) {
                addItems(index + 1, newChildren);
            }
        }

    };

}
