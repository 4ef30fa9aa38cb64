/*
 * Parses one security's ex-rights block at offset and reports its total length, so a caller
 * reading blocks back to back can move on by getLength(). Example: a count of 2 gives 8 + 4 + 2 ×
 * XRItem.LENGTH.
 */
package com.selrobex.sdk.message.entity;

import com.selrobex.sdk.message.utils.ByteArrayUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * The ex-rights events of one security: code (8, not kept), count (4), events in date order.
 */
public class AnsXR {

    private final List<XRItem> xrItemList = new ArrayList<>();
    private final int length;

    public AnsXR(byte[] data, int offset) {
        int size = ByteArrayUtil.byteArrayToInt(data, offset + CodeInfo.LENGTH);
        int p = offset + CodeInfo.LENGTH + 4;
        for (int i = 0; i < size; i++, p += XRItem.LENGTH) {
            xrItemList.add(new XRItem(data, p));
        }
        // Covers the code, the count and every item read.
        length = p - offset;
    }

    public List<XRItem> getXrItemList() { return xrItemList; }

    public int getLength() { return length; }
}
