/*
 * Gson-mapped page of saved articles: a list of entries with ids, links, title and a check flag,
 * plus a sinceTime string.
 */
package com.telrobex.langya.user.collection.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Collect {
    public List<Collection> list;
    public String sinceTime;

    public static class Collection {
        public boolean isCheck;
        public String articleId;
        public String articleType;
        public String coverLink;
        public String oid;
        public String postType;
        public String title;
        public String deepLink;
        public String createdAt;
        /**
         * abstract is a Java keyword, so this maps that JSON key onto abstractx.
         */
        @SerializedName("abstract")
        public String abstractx;
    }

}
