/*
 * Reads the call-auction steps of an answer at offset. The head and 8-byte code are skipped and a
 * 4-byte step count is read; then StockVirtualAuction records are parsed until that count is
 * reached or the next record would pass the array's end.
 */
package com.selrobex.sdk.message.entity;

import com.selrobex.sdk.message.utils.ByteArrayUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * The call auction before the open: head, code (8), count (4), steps.
 */
public class AnsVirtualAuction extends AnswerData {

    private final List<StockVirtualAuction> stockVirtualAuctions = new ArrayList<>();

    public AnsVirtualAuction(byte[] data, int offset) {
        super(data, offset);
        // The code is not kept; only the head, through the superclass, and the steps are.
        int p = offset + DataHead.LENGTH + CodeInfo.LENGTH;
        int size = ByteArrayUtil.byteArrayToInt(data, p);
        p += 4;
        for (int i = 0; i < size && p + StockVirtualAuction.LENGTH <= data.length; i++, p += StockVirtualAuction.LENGTH) {
            stockVirtualAuctions.add(new StockVirtualAuction(data, p));
        }
    }

    public List<StockVirtualAuction> getStockVirtualAuctions() {
        return stockVirtualAuctions;
    }
}
