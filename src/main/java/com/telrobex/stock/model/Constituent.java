/*
 * Serializable response envelope with code, message and success flag around paged data.
 */
package com.telrobex.stock.model;

import java.io.Serializable;
import java.util.List;

public class Constituent implements Serializable {

    public int code;
    public DataBean data;
    public String message;
    public boolean success;

    public static class DataBean implements Serializable {

        public int current;
        public int pages;
        public int size;
        public int total;
        /**
         * Field names, with each record a list of strings.
         */
        public List<String> fileds;
        public List<List<String>> records;
    }
}
