/*
 * Keeps a flattened, ordered list of rows for LifecycleAdapter built from a tree of RecyclerItems,
 * where the children of each expanded item follow it directly, recursively. Every item added
 * through update or insert is also recorded in mapType by its type for holder creation. Each
 * mutation changes listData and then sends the matching range or full notification to the adapter,
 * if one is attached. As a RecyclerItem.Callback it reacts when an item is expanded, collapsed or
 * has its children replaced, by inserting or removing the rows right after that item, with
 * getChildrenCount sizing the nested expanded descendants.
 */
package com.telrobex.platform.common.widgets.recycler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LifecycleItems implements RecyclerItem.Callback {

    public enum Action {
        ;
    }

    protected LifecycleAdapter adapterMiddle;
    protected final List<RecyclerItem> listData = new ArrayList<>();
    /**
     * The last item registered per type wins; entries stay even after their rows are removed.
     */
    protected final Map<Integer, RecyclerItem> mapType = new HashMap<>();

    public static class Changer {
        protected boolean isExecuted;
    }

    public void setAdapter(LifecycleAdapter adapterMiddle) {
        this.adapterMiddle = adapterMiddle;
    }

    public int size() {
        return listData.size();
    }

    public int getPosition(RecyclerItem item) {
        return listData.indexOf(item);
    }

    public RecyclerItem getItem(int position) {
        return listData.get(position);
    }

    public List<RecyclerItem> getItems() {
        return listData;
    }

    /**
     * Depth-first: adds the item, then each child subtree in order if the item is expanded.
     * Example: A expanded with children B (collapsed, with child C) and D gives A, B, D.
     */
    protected void updateTypeMappings(List<RecyclerItem> listData, RecyclerItem item) {
        listData.add(item);
        mapType.put(item.getType(), item);
        List<RecyclerItem> children = item.getChildItems();
        if (item.isExpanded() && children != null && !children.isEmpty()) {
            for (RecyclerItem itemChild : children) {
                updateTypeMappings(listData, itemChild);
            }
        }
    }

    /**
     * Replaces every row and sends a full notifyDataSetChanged; null or empty input leaves the
     * list empty.
     */
    public <T extends RecyclerItem> void update(List<T> mapData) {
        listData.clear();
        if (mapData != null && !mapData.isEmpty()) {
            for (RecyclerItem item : mapData) {
                updateTypeMappings(listData, item);
            }
        }
        if (adapterMiddle == null) {
            return;
        }
        adapterMiddle.notifyDataSetChanged();
    }

    /**
     * Counts only the rows contributed by expansion below the given items, not the items
     * themselves; for the A example, getChildrenCount of [A] is 2 (B and D).
     */
    protected int getChildrenCount(List<RecyclerItem> childItems) {
        int childCount = 0;
        for (int i = 0, count = childItems.size(); i < count; i++) {
            RecyclerItem item = childItems.get(i);
            List<RecyclerItem> children = item.getChildItems();
            if (children != null && !children.isEmpty() && item.isExpanded()) {
                childCount += children.size();
                childCount += getChildrenCount(children);
            }
        }
        return childCount;
    }

    public void insert(int positionStart, RecyclerItem item) {
        List<RecyclerItem> list = new ArrayList<>();
        // The item and its visible descendants are flattened first, so the notified range covers
        // every added row.
        updateTypeMappings(list, item);
        // positionStart must be between 0 and size, else addAll throws IndexOutOfBoundsException.
        listData.addAll(positionStart, list);
        if (adapterMiddle == null) {
            return;
        }
        adapterMiddle.notifyItemRangeInserted(positionStart, list.size());
    }

    public void insert(RecyclerItem item) {
        insert(listData.size(), item);
    }

    public void insert(int positionStart, List<RecyclerItem> data) {
        // data must not be null; an empty list returns without notifying.
        if (data.isEmpty()) {
            return;
        }
        List<RecyclerItem> list = new ArrayList<>();
        for (RecyclerItem item : data) {
            updateTypeMappings(list, item);
        }
        listData.addAll(positionStart, list);
        if (adapterMiddle == null) {
            return;
        }
        adapterMiddle.notifyItemRangeInserted(positionStart, list.size());
    }

    public void insert(List<RecyclerItem> data) {
        insert(listData.size(), data);
    }

    public RecyclerItem remove(int position) {
        // An out-of-range position returns null with no change; only that single row goes, and its
        // descendant rows stay listed.
        if (position >= 0 && position < listData.size()) {
            RecyclerItem item = listData.remove(position);
            if (adapterMiddle != null) {
                adapterMiddle.notifyItemRemoved(position);
            }
            return item;
        }
        return null;
    }

    public void remove(int positionStart, int itemCount) {
        if (positionStart < listData.size() && positionStart >= 0) {
            // The end is clamped to the list size, so size 5, start 3 and count 4 remove rows 3
            // and 4 and notify 2; removing at positionStart each time works because every removal
            // shifts the next row down.
            int count = Math.min(listData.size(), positionStart + itemCount);
            for (int i = positionStart; i < count; i ++) {
                listData.remove(positionStart);
            }
            if (adapterMiddle == null) {
                return;
            }

            adapterMiddle.notifyItemRangeRemoved(positionStart, count - positionStart);
        }
    }

    @Override
    public void onExpand(RecyclerItem item) {
        // isExpanded is read as the state to apply: true inserts the children after the item,
        // false removes their rows.
        List<RecyclerItem> childItems = item.getChildItems();
        if (childItems == null || childItems.isEmpty()) {
            return;
        }
        // An item that is not listed has no rows to change.
        int position = listData.indexOf(item);
        if (position < 0) {
            return;
        }
        if (adapterMiddle != null) {
            // The item's own row is refreshed first so it can redraw in its new state.
            adapterMiddle.notifyItemChanged(position);
        }
        if (item.isExpanded()) {
            // Inserting childItems flattens them, so children that are themselves expanded bring
            // their own rows.
            insert(position + 1, childItems);
        }
        else {
            // Removes the direct children plus all rows of their expanded descendants; 2 children,
            // one expanded with 3 shown rows, remove 5 rows.
            remove(position + 1, childItems.size() + getChildrenCount(childItems));
        }
    }

    @Override
    public void onChildrenChanged(RecyclerItem item, List<RecyclerItem> removeList, List<RecyclerItem> addList) {

        int position = listData.indexOf(item);
        if (position < 0) {
            return;
        }
        if (removeList != null && !removeList.isEmpty()) {
            // The count comes from removeList, so it must describe the rows currently shown right
            // after the item; removal runs before insertion so new rows land directly after the
            // item.
            remove(position + 1, removeList.size() + getChildrenCount(removeList));
        }

        if (addList != null && !addList.isEmpty()) {
            insert(position + 1, addList);
        }
    }
}
