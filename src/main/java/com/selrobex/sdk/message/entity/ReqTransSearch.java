/*
 * Builds the body of a tick-page request. The body is the security code in CodeInfo.LENGTH bytes,
 * then the index of the first tick wanted, then how many ticks to return. The two counts are
 * 4-byte ints from ByteArrayUtil.
 */
package com.selrobex.sdk.message.entity;

import com.selrobex.sdk.message.api.protocol.IQuoteRequest;
import com.selrobex.sdk.message.utils.ByteArrayUtil;

/**
 * Request of a page of the day's ticks: code (8), first tick index (4), how many (4).
 */
public class ReqTransSearch implements IQuoteRequest {

    private final CodeInfo codeInfo;
    private final int start;
    private final int count;

    public ReqTransSearch(CodeInfo codeInfo, int start, int count) {
        this.codeInfo = codeInfo;
        this.start = start;
        this.count = count;
    }

    public CodeInfo getCodeInfo() {
        return codeInfo;
    }

    @Override
    public byte[] toByteArray() {
        // getLength sizes the buffer so the three copies fill it end to end with no gap. With an
        // 8-byte code, start lands at bytes 8 to 11 and count at bytes 12 to 15.
        byte[] data = new byte[getLength()];
        // A null codeInfo throws a NullPointerException here, while check() reports the same case
        // with a message.
        System.arraycopy(codeInfo.toByteArray(), 0, data, 0, CodeInfo.LENGTH);
        System.arraycopy(ByteArrayUtil.intToByteArray(start), 0, data, CodeInfo.LENGTH, 4);
        System.arraycopy(ByteArrayUtil.intToByteArray(count), 0, data, CodeInfo.LENGTH + 4, 4);
        return data;
    }

    @Override
    public int getLength() {
        return CodeInfo.LENGTH + 8;
    }

    @Override
    public void check() throws Exception {
        if (codeInfo == null) throw new Exception("ReqTransSearch without code");
    }
}
