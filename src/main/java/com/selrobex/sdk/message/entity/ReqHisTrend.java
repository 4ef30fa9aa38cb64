/*
 * Serialises a 12-byte history time-share request body: the code item's first 8 bytes, then the
 * date as a 4-byte int. check() requires a code; the date stays 0 if setRequestDate is never
 * called.
 */
package com.selrobex.sdk.message.entity;

import com.selrobex.sdk.message.api.protocol.IQuoteRequest;
import com.selrobex.sdk.message.utils.ByteArrayUtil;

/**
 * History time-share request body: code (8), date yyyyMMdd (4).
 */
public class ReqHisTrend implements IQuoteRequest {

    private final IQuoteRequest code;
    private int requestDate;

    public ReqHisTrend(IQuoteRequest code) {
        this.code = code;
    }

    public void setRequestDate(int requestDate) {
        this.requestDate = requestDate;
    }

    @Override
    public byte[] toByteArray() throws Exception {
        byte[] data = new byte[getLength()];
        // Copies exactly 8 bytes, so the code item must yield at least that many; a CodeInfo
        // yields exactly 8.
        System.arraycopy(code.toByteArray(), 0, data, 0, CodeInfo.LENGTH);
        // The yyyyMMdd date is written as a number, not as text.
        System.arraycopy(ByteArrayUtil.intToByteArray(requestDate), 0, data, CodeInfo.LENGTH, 4);
        return data;
    }

    @Override
    public int getLength() {
        return CodeInfo.LENGTH + 4;
    }

    @Override
    public void check() throws Exception {
        if (code == null) throw new Exception("ReqHisTrend without code");
    }
}
