/*
 * Parses a pushed extended quote at the given offset. The code is read first and passed to
 * createEntity with the extended flag, so the quote's layout depends on that code. The offset
 * moves past the code and the other data before the quote is read.
 */
package com.selrobex.sdk.message.entity;

/**
 * A pushed extended quote: code (8), other data, then the extended quote of the code's market.
 */
public class CommRealTimeDataExt {

    private final CodeInfo codeInfo;
    private final StockOtherData otherData;
    private final AbstractRealTimeData data;

    public CommRealTimeDataExt(byte[] bytes, int offset) throws Exception {
        codeInfo = new CodeInfo(bytes, offset);
        offset += CodeInfo.LENGTH;
        otherData = new StockOtherData(bytes, offset);
        offset += StockOtherData.getLength();
        data = AbstractRealTimeData.createEntity(codeInfo, bytes, offset, true);
    }

    public CodeInfo getCodeInfo() { return codeInfo; }

    public StockOtherData getOtherData() { return otherData; }

    public AbstractRealTimeData getData() { return data; }
}
