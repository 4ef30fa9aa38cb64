/*
 * Counts of saved and selected items, with checks for any data, any selection, and a full
 * selection.
 */
package com.telrobex.langya.user.collection.model;

public class CollectStatus {
    public int total;
    public int select;

    // 是否有收藏数据
    public boolean hasData() {
        return total > 0;
    }

    // 是否有选中项
    public boolean hasSelect() {
        return select > 0;
    }

    // 是否全部选中
    public boolean selectAll() {
        return total > 0 && total == select;
    }
}
