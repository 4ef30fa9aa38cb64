/*
 * Generic page of results filled by Gson, where the list may arrive under the key list or
 * articleList, with appendSize and sinceTime describing what can follow.
 */
package com.telrobex.information.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class IPaging<T> implements Serializable{

    @SerializedName(value = "list", alternate = {"articleList"})
    public List<T> list;

    public int appendSize;

    public long sinceTime;

    /**
     * Any appendSize of zero or below, such as 0 or -3, reports true.
     */
    public boolean isAll() {
        return appendSize <= 0;
    }

    /**
     * A null list counts as empty, so callers need no separate null check.
     */
    public boolean isEmpty() {
        return list == null|| list.isEmpty();
    }
}
