/*
 * Serialises a 12-byte latest-ticks request body: the code's 8 bytes, the tick count as a short,
 * and two reserved bytes. The reserved bytes stay zero because the array is freshly allocated.
 * check() rejects a missing code, and AskData.check() calls it for each item before serialising.
 */
package com.selrobex.sdk.message.entity;

import com.selrobex.sdk.message.api.protocol.IQuoteRequest;
import com.selrobex.sdk.message.utils.ByteArrayUtil;

/**
 * Request of the latest ticks: code (8), how many (2), reserved (2).
 */
public class ReqLimitTick implements IQuoteRequest {

    private final CodeInfo codeInfo;
    private final short count;

    public ReqLimitTick(CodeInfo codeInfo, short count) {
        this.codeInfo = codeInfo;
        this.count = count;
    }

    public CodeInfo getCodeInfo() {
        return codeInfo;
    }

    @Override
    public byte[] toByteArray() {
        byte[] data = new byte[getLength()];
        System.arraycopy(codeInfo.toByteArray(), 0, data, 0, CodeInfo.LENGTH);
        System.arraycopy(ByteArrayUtil.shortToByteArray(count), 0, data, CodeInfo.LENGTH, 2);
        return data;
    }

    @Override
    public int getLength() {
        // 8 code bytes + 2 count bytes + 2 reserved bytes = 12.
        return CodeInfo.LENGTH + 4;
    }

    @Override
    public void check() throws Exception {
        if (codeInfo == null) throw new Exception("ReqLimitTick without code");
    }
}
