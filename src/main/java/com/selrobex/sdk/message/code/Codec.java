package com.selrobex.sdk.message.code;

import com.selrobex.sdk.message.api.protocol.IQuoteRequest;
import com.selrobex.sdk.message.entity.AnswerData;
import com.selrobex.sdk.message.utils.ByteBuf;

import java.nio.ByteBuffer;

/**
 * Framing of the socket stream: requests are encoded into a buffer, answers decoded one frame at
 * a time.
 */
public interface Codec {

    interface RequestEncoder {
        void encode(IQuoteRequest request, ByteBuf out);
    }

    interface ResponseDecoder {
        /** One answer, or null while the buffer holds no complete frame. */
        AnswerData decode(ByteBuffer buffer);
    }
}
