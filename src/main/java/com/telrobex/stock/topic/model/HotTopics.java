/*
 * Gson-mapped body of the hot-topic response, holding a count and the topic list nested one level
 * down under infos.
 */
package com.telrobex.stock.topic.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class HotTopics implements Serializable {

    @SerializedName("themeEntireInfoList")
    public  Infos infos;

    public static class Infos implements Serializable {

        public long count;

        @SerializedName("themeEntireInfoList")
        public List<Topic> list;
    }
}
