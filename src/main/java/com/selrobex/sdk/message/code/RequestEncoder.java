package com.selrobex.sdk.message.code;

import com.selrobex.sdk.message.api.protocol.IQuoteRequest;
import com.selrobex.sdk.message.utils.ByteBuf;

import java.nio.charset.Charset;

/**
 * Frames a request as AnswerDecoder reads answers: the mark "2003" (GBK), the body length as a
 * little-endian int, then the body. A request that fails its check or serialisation writes
 * nothing.
 */
public final class RequestEncoder implements Codec.RequestEncoder {

    private static final byte[] MARK = "2003".getBytes(Charset.forName("GBK"));

    @Override
    public void encode(IQuoteRequest request, ByteBuf out) {
        byte[] body;
        try {
            request.check();
            body = request.toByteArray();
        } catch (Exception e) {
            return;
        }
        out.put(MARK);
        out.putInt(body.length);
        out.put(body);
    }
}
