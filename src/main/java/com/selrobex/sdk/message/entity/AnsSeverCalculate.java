/*
 * Parses a server calculation answer: a 4-byte count after the data head, then that many
 * variable-length calculation records read back to back.
 */
package com.selrobex.sdk.message.entity;

import com.selrobex.sdk.message.utils.ByteArrayUtil;

import java.util.ArrayList;
import java.util.List;

public class AnsSeverCalculate extends AnswerData {
    private int size; // 数据个数
    private List<SeverCalculateData> severCalculateDataList;

    public AnsSeverCalculate(byte[] data, int offset) {
        super(data, offset);
        int startPos = offset + DataHead.LENGTH;
        this.size = ByteArrayUtil.byteArrayToInt(data, startPos);
        startPos += 4;
        // The initial capacity is capped by the bytes remaining, so a huge or corrupt count cannot
        // cause a huge allocation up front.
        this.severCalculateDataList = new ArrayList<>(Math.max(0, Math.min(size, data.length - startPos)));
        for (int i = 0; i < size; i++) {
            SeverCalculateData severCalculateData = new SeverCalculateData(data, startPos);
            // Records vary in size, so each record's own length sets the next start.
            startPos += severCalculateData.getLength();
            this.severCalculateDataList.add(severCalculateData);
        }
    }

    public List<SeverCalculateData> getSeverCalculateDataList() {
        return severCalculateDataList;
    }

    public int getSize() {
        return size;
    }
}
