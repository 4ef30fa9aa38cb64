/*
 * Holds a compressed answer. The constructor reads the original and compressed lengths from the
 * 12-byte header and copies the payload. getOrigUnZipData inflates that payload with
 * java.util.zip.Inflater back to exactly the original length.
 */
package com.selrobex.sdk.message.entity;

import com.selrobex.sdk.message.utils.ByteArrayUtil;

import java.util.zip.DataFormatException;
import java.util.zip.Inflater;

/**
 * A compressed answer: flag 0x8001 (2, bytes 01 80), reserved (2), original length (4), compressed
 * length (4), then the zlib-compressed answer.
 */
public class TransZipData {

    public static final int HEAD_LENGTH = 12;

    private final int origLength;
    private final byte[] zipData;

    public TransZipData(byte[] data, int offset) {
        // The flag at offset and the reserved bytes at offset + 2 are not read.
        origLength = ByteArrayUtil.byteArrayToInt(data, offset + 4);
        int zipLength = ByteArrayUtil.byteArrayToInt(data, offset + 8);
        // The copy is clamped to the bytes actually present after the header, and to zero for a
        // negative length. A header claiming 500 bytes with only 300 following gives a 300-byte
        // array.
        zipData = new byte[Math.max(0, Math.min(zipLength, data.length - offset - HEAD_LENGTH))];
        System.arraycopy(data, offset + HEAD_LENGTH, zipData, 0, zipData.length);
    }

    /** The answer as sent before compression; null when the data does not inflate. */
    public byte[] getOrigUnZipData() {
        Inflater inflater = new Inflater();
        try {
            inflater.setInput(zipData);
            byte[] out = new byte[origLength];
            int n = 0;
            // inflate may return fewer bytes than asked for, so the loop repeats until the output
            // is full or the stream ends.
            while (n < origLength && !inflater.finished()) {
                int got = inflater.inflate(out, n, origLength - n);
                // Leaves the loop, instead of spinning, when a call produces nothing and the
                // inflater wants more input or a dictionary.
                if (got == 0 && (inflater.needsInput() || inflater.needsDictionary())) break;
                n += got;
            }
            // A short result, as from truncated input, gives null rather than a partly filled
            // array.
            return n == origLength ? out : null;
        } catch (DataFormatException e) {
            return null;
        } finally {
            // Frees the Inflater's native resources on every path, including the exception path.
            inflater.end();
        }
    }
}
