/*
 * Parses a server time answer: a single 4-byte date-time integer read right after the data head.
 */
package com.selrobex.sdk.message.entity;

import com.selrobex.sdk.message.utils.ByteArrayTool;

public class AnsServerTime extends AnswerData {
    private int mDateTime; // 日期时间

    public AnsServerTime(byte[] value, int offset) {
        super(value, offset);

        int start = offset + DataHead.LENGTH;
        mDateTime = ByteArrayTool.byteArrayToInt(value, start);
    }

    public int getDateTime() {
        return mDateTime;
    }

    public void setDateTime(int mDateTime) {
        this.mDateTime = mDateTime;
    }


}
