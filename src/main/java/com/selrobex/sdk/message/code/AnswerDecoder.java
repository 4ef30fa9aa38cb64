/*
 * Cuts one answer frame from a byte stream: an 8-byte header made of the text "2003" and a
 * little-endian body length, then the body, which is unpacked when it starts with the compression
 * flag. An incomplete frame yields null and rolls the read position back, so the caller can retry
 * once more bytes arrive.
 */
package com.selrobex.sdk.message.code;

import com.selrobex.sdk.message.Logger;
import com.selrobex.sdk.message.client.YRMarketConfig;
import com.selrobex.sdk.message.entity.AnswerData;
import com.selrobex.sdk.message.entity.TransZipData;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.Charset;

public final class AnswerDecoder implements Codec.ResponseDecoder {

    public static int headerLength = 8;
    public static Logger logger = YRMarketConfig.instance.getLogger();

    private static AnswerData parseFrame(ByteBuffer buffer) {

        if (buffer.remaining() < headerLength) {
            return null;
        }

        // Marks the frame start so that a wrong marker or a short body can be undone by the reset
        // below.
        buffer.mark();

        int remaining = buffer.remaining();

        byte[] tzByte = new byte[4];
        for (int i = 0; i < 4; i++) {
            tzByte[i] = buffer.get();
        }
        String strFlag = new String(tzByte, Charset.forName("GBK"));
        if (strFlag.equals("2003")) {
            int len = buffer.getInt();
            // remaining was taken before the header was read, so the body must fit in what follows
            // the 8 header bytes; e.g. len 100 needs at least 108 bytes remaining.
            if (len <= remaining - headerLength) {
                return parseBody(buffer, len);
            }
        }

        buffer.reset();
        return null;
    }

    /**
     * 以二进制方式读，检测到“2003”做为起始，其后4字节为包长；
     * 数据不足一个完整包时返回null，并恢复读取位置。
     *
     * @param buffer
     * @return
     */
    @Override
    public AnswerData decode(ByteBuffer buffer) {
        // Sets the order on the caller's buffer itself, so getInt reads the body length
        // little-endian.
        buffer.order(ByteOrder.LITTLE_ENDIAN);
        return parseFrame(buffer);
    }

    private static AnswerData parseBody(ByteBuffer buffer, int dataLength) {
        if (dataLength > 0) {

            byte[] stream = new byte[dataLength];
            buffer.get(stream);

            if (stream[0] == 0x01 && stream[1] == (byte) 0x80) // 压缩
            {
                byte[] uzipData = new TransZipData(stream, 0).getOrigUnZipData();
                return new AnswerData(uzipData, 0);
            } else {
                return new AnswerData(stream, 0);
            }
        }

        return null;
    }
}
