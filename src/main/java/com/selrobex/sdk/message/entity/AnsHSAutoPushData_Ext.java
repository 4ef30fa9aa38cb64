/*
 * Parses a pushed extended real-time answer: a 4-byte count after the head, then a single extended
 * real-time record that starts right after that count.
 */
package com.selrobex.sdk.message.entity;

import com.selrobex.sdk.message.utils.ByteArrayTool;

public class AnsHSAutoPushData_Ext extends AnswerData {

    private CommRealTimeDataExt commRealTimeData_ext;

    private int size;

    public AnsHSAutoPushData_Ext(byte[] data, int offset) throws Exception {
        super(data, offset);
        int start = offset + DataHead.LENGTH;
        // The count is stored but is not used to decide how many records to parse; one record is
        // always read.
        this.size = ByteArrayTool.byteArrayToInt(data, start);
        start += 4;
        this.commRealTimeData_ext = new CommRealTimeDataExt(data, start);
    }

    public CommRealTimeDataExt getCommRealTimeData_ext() {
        return commRealTimeData_ext;
    }

    public int getSize() {
        return size;
    }

    public void setCommRealTimeData_ext(CommRealTimeDataExt commRealTimeData_ext) {
        this.commRealTimeData_ext = commRealTimeData_ext;
    }

    public void setSize(int size) {
        this.size = size;
    }
}
