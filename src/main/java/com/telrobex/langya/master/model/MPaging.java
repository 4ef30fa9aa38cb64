/*
 * One page of a list response: list holds the items, sinceTime carries a time cursor (-1 when none
 * was set), and appendSize decides whether more pages can follow.
 */
package com.telrobex.langya.master.model;

import java.io.Serializable;
import java.util.List;

public class MPaging<T> implements Serializable {

    public long sinceTime = -1;

    public int appendSize = 0;

    public List<T> list;

    public boolean isEmpty() {
        return list == null || list.isEmpty();
    }

    /**
     * A page counts as the last when it has no items or appendSize is zero or negative; for
     * example, 10 items with appendSize 0 gives true.
     */
    public boolean isAll() {
        return isEmpty() || appendSize <= 0;
    }

    /**
     * Stays at the -1 default when the response carried no sinceTime value.
     */
    public boolean isInvalid() {
        return sinceTime < 0;
    }

    public int getSize() {
        return list != null ? list.size() : 0;
    }

    @Override
    public String toString() {
        return String.format("{sinceTime:%s size:%s}", sinceTime, (list != null ? list.size() : 0));
    }
}
