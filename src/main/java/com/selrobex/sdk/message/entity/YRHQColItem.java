package com.selrobex.sdk.message.entity;

import java.util.HashMap;

/**
 * The column values of one security, keyed by field id; the code (8) comes first.
 */
public class YRHQColItem {

    private final CodeInfo codeInfo;
    private final HashMap<Integer, YRFieldItem> fieldHashMap = new HashMap<>();

    public YRHQColItem(byte[] data, int offset) {
        codeInfo = new CodeInfo(data, offset);
    }

    public HashMap<Integer, YRFieldItem> getFieldHashMap() { return fieldHashMap; }

    /** 0 when the field was not sent. */
    public int getInt32(int fieldId) {
        YRFieldItem item = fieldHashMap.get(fieldId);
        return item == null ? 0 : item.getInt32();
    }

    public long getInt64(int fieldId) {
        YRFieldItem item = fieldHashMap.get(fieldId);
        return item == null ? 0 : item.getInt64();
    }

    /** Empty when the field was not sent. */
    public String getStringData(int fieldId) {
        YRFieldItem item = fieldHashMap.get(fieldId);
        return item == null ? "" : item.getStringData();
    }
}
