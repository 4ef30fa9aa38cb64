/*
 * Gson-mapped article summary whose fields accept several JSON keys, so responses from different
 * endpoints can fill the same object, plus a paid flag read through isPay.
 */
package com.telrobex.information.model;

import com.google.gson.annotations.SerializedName;
import com.telrobex.stock.model.Stock;

import java.io.Serializable;
import java.util.List;

public class Information implements Serializable {
    public static class Extra implements Serializable {
        @SerializedName("attachmentLink")
        public String link;
    }

    @SerializedName("articleId")
    public String id;
    @SerializedName("articleType")
    public String type;

    @SerializedName("coverLink")
    public String cover;

    public String title;
    public String content;
    @SerializedName("abstract")
    public String desc;

    public List<Stock> stock;

    /**
     * Filled from createTimeStamp or ptimeStamp; if both keys appear, Gson keeps the last one it
     * reads.
     */
    @SerializedName(value = "createTimeStamp", alternate = {"ptimeStamp"})
    public long timestamp;
    /**
     * Accepts createdAt, ptime or createAt, with the same last-read-wins rule as timestamp.
     */
    @SerializedName(value = "createdAt", alternate = {"ptime", "createAt"})
    public String time;
    public int needPaid;

    public String oid;
    @SerializedName("deepLink")
    public String link;
    public String source;
    public int viewType;

    /**
     * Only needPaid equal to 1 counts as paid; 0, 2 or any other value returns false.
     */
    public boolean isPay() {
        return needPaid == 1;
    }
}
