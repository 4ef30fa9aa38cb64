package com.telrobex.stock.model;

import android.text.TextUtils;

import com.google.gson.JsonArray;

import java.io.Serializable;
import java.util.List;

/**
 * 个股资料（F10）：sections in display order. Each section's rows stay JSON, because their shape
 * depends on the section type.
 */
public class F10 implements Serializable {

    public List<Item> list;

    public static class Item implements Serializable {
        /**
         * 1 name/value rows ({"name","val"}), 2 three-column rows (arrays), 3 four-column rows
         * ({"row": [...]}) or, on the company page, tabs ({"tab", "list"}); the first row of types 2
         * and 3 is the column header.
         */
        public int type;
        public String name;
        /** The page behind the section's "more" link; empty when there is none. */
        public String url;
        public JsonArray list;
        /** Column titles of a tabbed section. */
        public JsonArray titles;

        public boolean isMore() {
            return !TextUtils.isEmpty(url);
        }
    }
}
