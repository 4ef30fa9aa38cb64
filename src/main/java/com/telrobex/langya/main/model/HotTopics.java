/*
 * Serializable list of hot topics, each with an id, name, image URL, sort key and a followed flag
 * stored as an int.
 */
package com.telrobex.langya.main.model;

import java.io.Serializable;
import java.util.List;

public class HotTopics implements Serializable {

    public List<HotTopicsBean> list;

    public static class HotTopicsBean implements Serializable {

        public String themeId;
        public String themeName;
        public String imgUrl;
        public String sort;
        public int followed;
    }
}
