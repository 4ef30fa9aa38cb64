/*
 * Holds one page of a cursor-paged list, with sinceTime as the cursor. isAll() is true when
 * appendSize is 0 or negative. isEmpty() treats a null list as empty.
 */
package com.telrobex.strategy.model;

import java.io.Serializable;
import java.util.List;

public class SPaging <T> implements Serializable {

    public long sinceTime;
    public List<T> list;
    public int appendSize;

    public boolean isAll() {
        return appendSize <= 0;
    }

    public boolean isEmpty() {
        return list == null || list.isEmpty();
    }

}
