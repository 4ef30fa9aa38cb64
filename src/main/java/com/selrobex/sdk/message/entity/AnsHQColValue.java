/*
 * Parses a table of quote columns: first the column descriptors, then, for each stock, an 8-byte
 * item header followed by one value per column. Column descriptors have variable length and give
 * each value's width and sort precision. Values are stored in each stock item's map under the
 * column's field id, so callers read a cell by stock and field id.
 */
package com.selrobex.sdk.message.entity;

import com.selrobex.sdk.message.utils.ByteArrayUtil;

import java.util.ArrayList;
import java.util.List;

public class AnsHQColValue extends AnswerData {
    private int colCount;//行情列数
    private List<HQColField> hqColFieldList;
    private short stockCount;//股票数
    private List<YRHQColItem> yrhqColItemList;
    private short reserved;

    /**
     * Layout after the head: column count (4 bytes), the descriptors, stock count (2), 2 reserved
     * bytes, then the stock rows.
     */
    public AnsHQColValue(byte[] data, int startIndex) {
        super(data, startIndex);
        int startPos = startIndex + DataHead.LENGTH;

        colCount = ByteArrayUtil.byteArrayToInt(data, startPos);
        startPos += 4;

        // The initial capacity is capped by the bytes left, so a very large count on the wire
        // cannot force a huge allocation before parsing starts.
        hqColFieldList = new ArrayList<>(Math.max(0, Math.min(colCount, data.length - startPos)));
        for (int i = 0; i < colCount; i++) {
            HQColField hqColField = new HQColField(data, startPos);
            // Descriptors differ in size, so the cursor moves by each one's own length and not by
            // a fixed step.
            startPos += hqColField.getLength();
            hqColFieldList.add(hqColField);
        }

        stockCount = ByteArrayUtil.byteArrayToShort(data, startPos);
        startPos += 2;

        startPos += 2; //保留字段

        yrhqColItemList = new ArrayList<>(Math.max(0, Math.min(colCount, data.length - startPos)));
        for (int i = 0; i < stockCount; i++) {
            YRHQColItem hqColItem = new YRHQColItem(data, startPos);
            startPos += 8;
            // Cells are read in descriptor order, so a row's byte layout must follow the column
            // order given above; for example, with widths 4 and 8 a row takes 8 + 4 + 8 bytes,
            // provided each cell's getLength equals its width.
            for (int j = 0; j < hqColFieldList.size(); j++) {
                HQColField hqColField = hqColFieldList.get(j);
                if (hqColField != null) {
                    YRFieldItem fieldItem = new YRFieldItem(data, startPos, hqColField.getFieldWidth());
                    fieldItem.setSortPrecision(hqColField.getSortPrecision());
                    startPos += fieldItem.getLength();
                    hqColItem.getFieldHashMap().put(hqColField.getFieldId(), fieldItem);
                }
            }
            yrhqColItemList.add(hqColItem);
        }
    }

    public List<YRHQColItem> getColItemList() {
        return yrhqColItemList;
    }

    public List<HQColField> getHqColFieldList() {
        return hqColFieldList;
    }

    public void setColItemList(List<YRHQColItem> colItemList) {
        this.yrhqColItemList = colItemList;
    }
}
