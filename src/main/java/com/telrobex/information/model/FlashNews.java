/*
 * Serializable flash-news entry that is either a header row or a data row, with title, content,
 * time strings and related stocks.
 */
package com.telrobex.information.model;

import com.telrobex.stock.model.Stock;

import java.io.Serializable;
import java.util.List;

public class FlashNews implements Serializable {
    public static final int TYPE_HEADER = 0x0001;
    public static final int TYPE_DATA = 0x0002;
    public int seqId;
    public String date;
    public int itemType;//1 大标题 2 文章

    public String title;
    public String content;
    public String timestamp;
    public String createdAt;
    public List<Stock> symbols;

}
