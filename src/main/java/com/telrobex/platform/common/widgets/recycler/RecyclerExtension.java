package com.telrobex.platform.common.widgets.recycler;

import android.util.SparseArray;

/**
 * Hook object that is told when it is set on or removed from an adapter, and after each attached
 * adapter change. itemsMap is keyed by view type, and a later item of the same type replaces the
 * earlier one.
 */
public class RecyclerExtension {

    protected final SparseArray<RecyclerItem> itemsMap = new SparseArray<>();

    /**
     * 添加一个item
     * @param item 元素
     * <br/>
     * @sample:
     * <pre>
     *     public class YourExtension extends RecyclerExtension {
     *         public YourExtension() {
     *             this.addItem(new XXXItem());
     *         }
     *     }
     * </pre>
     */
    public void addItem(RecyclerItem item) {
        itemsMap.put(item.getType(), item);
    }

    /**
     * 当Adapter附属Extension
     * @param adapter RecyclerAdapter
     */
    protected void onAttachedToAdapter(RecyclerAdapter adapter) {
    }

    /**
     * 当RecyclerAdapter被卸载
     * @param adapter RecyclerAdapter
     */
    protected void onDetachedFromAdapter(RecyclerAdapter adapter) {
    }

    /**
     * 当Adapter改变时
     * @param adapter RecyclerAdapter，在此方法中可以获取`adapter.getItems()`等数据
     */
    protected void onAdapterChanged(RecyclerAdapter adapter) {
    }

}
