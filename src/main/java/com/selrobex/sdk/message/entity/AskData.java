/*
 * Builds a request packet: a DataHead, the item count, an option, then each added item's bytes
 * back to back. getLength() adds the fixed part to every item's own length, and toByteArray()
 * allocates that size and copies the items in the order they were added. Each item's getLength()
 * must therefore match the bytes it writes. check() validates the head and then each item in turn.
 */
package com.selrobex.sdk.message.entity;

import com.selrobex.sdk.message.api.protocol.IQuoteRequest;
import com.selrobex.sdk.message.utils.ByteArrayUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * A request: 16-byte DataHead, item count (2), option (2), then each item's bytes (codes or a
 * request body) in order.
 */
public class AskData implements IQuoteRequest {

    private DataHead dataHead = new DataHead();
    private short option;
    private final List<IQuoteRequest> requestData = new ArrayList<>();

    public DataHead getDataHead() {
        return dataHead;
    }

    public void setDataHead(DataHead dataHead) {
        this.dataHead = dataHead;
    }

    public void addRequestData(IQuoteRequest data) {
        // Null items are dropped, so the count written never includes them.
        if (data != null) requestData.add(data);
    }

    /** The request's option, e.g. what an extended push carries. */
    public void setOption(short option) {
        this.option = option;
    }

    @Override
    public int getLength() {
        // The fixed part is the 16-byte head plus a 2-byte count and a 2-byte option. Example: two
        // CodeInfo items give 16 + 4 + 8 + 8 = 36.
        int length = DataHead.LENGTH + 4;
        for (IQuoteRequest r : requestData) length += r.getLength();
        return length;
    }

    @Override
    public void check() throws Exception {
        if (dataHead == null) throw new Exception("DataHead is not initialized.");
        for (IQuoteRequest r : requestData) r.check();
    }

    @Override
    public byte[] toByteArray() throws Exception {
        byte[] data = new byte[getLength()];
        System.arraycopy(dataHead.toByteArray(), 0, data, 0, DataHead.LENGTH);
        int pos = DataHead.LENGTH;
        // Writes the number of items added as a short.
        System.arraycopy(ByteArrayUtil.shortToByteArray((short) requestData.size()), 0, data, pos, 2);
        System.arraycopy(ByteArrayUtil.shortToByteArray(option), 0, data, pos + 2, 2);
        pos += 4;
        for (IQuoteRequest r : requestData) {
            byte[] item = r.toByteArray();
            // Takes only getLength() bytes of each item, so that value sets both how much is
            // copied and where the next item starts.
            System.arraycopy(item, 0, data, pos, r.getLength());
            pos += r.getLength();
        }
        return data;
    }
}
