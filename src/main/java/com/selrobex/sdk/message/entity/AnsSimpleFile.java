/*
 * Parses a simple file answer: after the data head come a 2-byte count, a 1-byte version and a
 * 2-byte element size, then that many AnsXR records read back to back.
 */
package com.selrobex.sdk.message.entity;

import com.selrobex.sdk.message.utils.ByteArrayUtil;

import java.util.ArrayList;
import java.util.List;

public class AnsSimpleFile extends AnswerData {
    private short size;
    private byte version;
    private short elementSize;
    private List<AnsXR> ansXRList;

    public AnsSimpleFile(byte[] data, int startIndex) {
        super(data, startIndex);
        int startPos = startIndex + DataHead.LENGTH;
        this.size = ByteArrayUtil.byteArrayToShort(data, startPos);
        startPos += 2;
        this.version = data[startPos];
        startPos += 1;
        this.elementSize = ByteArrayUtil.byteArrayToShort(data, startPos);
        startPos += 2;
        this.ansXRList = new ArrayList<>(this.size);
        for (int i = 0; i < this.size; i++) {
            AnsXR xr = new AnsXR(data, startPos);
            // The cursor moves by each record's getLength, not by elementSize, which is only
            // stored.
            startPos += xr.getLength();
            this.ansXRList.add(xr);
        }
    }

    public List<AnsXR> getAnsXRList() {
        return ansXRList;
    }

    public short getSize() {
        return size;
    }
}
