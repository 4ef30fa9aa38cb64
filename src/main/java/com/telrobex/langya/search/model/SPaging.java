/*
 * One page of search results from the server, with the page number, the page count and helpers for
 * loading the next page.
 */
package com.telrobex.langya.search.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class SPaging<T> implements Serializable {

    public int allCount;
    public int pageCount;
    public int pageSize;
    public int page;

    /**
     * Gson fills this from either the "list" or the "stockList" key.
     */
    @SerializedName(value = "list", alternate = "stockList")
    public List<T> list;

    public boolean isAll() {
        return page >= pageCount || isEmpty();
    }

    public boolean isEmpty() {
        return list == null || list.isEmpty();
    }

    public Integer getNext() {

        // No next page once page reaches pageCount; page 2 of 3 gives 3, and page 3 of 3 gives
        // null.
        if (page >= pageCount) {
            return null;
        }

        return page + 1;
    }
}
