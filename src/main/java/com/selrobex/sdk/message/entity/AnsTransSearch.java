/*
 * Reads a tick-search answer at offset: the day's total tick count, this answer's tick count and a
 * reserved pad follow the head, then fixed-length StockTick records are parsed into a list. The
 * loop stops at the declared count or when the next record would pass the array's end, so a
 * truncated packet gives fewer ticks.
 */
package com.selrobex.sdk.message.entity;

import com.selrobex.sdk.message.utils.ByteArrayUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Ticks found by a tick search: head, total ticks of the day (4), count (2), reserved (2), ticks.
 */
public class AnsTransSearch extends AnswerData {

    private final int totalSize;
    private final List<StockTick> tickList;

    public AnsTransSearch(byte[] data, int offset) {
        super(data, offset);
        int p = offset + DataHead.LENGTH;
        totalSize = ByteArrayUtil.byteArrayToInt(data, p);
        int size = ByteArrayUtil.byteArrayToShort(data, p + 4);
        // Skips the 4-byte total, the 2-byte count and the 2 reserved bytes.
        p += 8;
        tickList = new ArrayList<>();
        for (int i = 0; i < size && p + StockTick.LENGTH <= data.length; i++, p += StockTick.LENGTH) {
            tickList.add(new StockTick(data, p));
        }
    }

    public int getTotalSize() { return totalSize; }

    public List<StockTick> getTickList() { return tickList; }
}
