/*
 * Packs and unpacks 16- and 32-bit values low byte first. A read needs offset+1 or offset+3 inside
 * the array, or it throws ArrayIndexOutOfBoundsException.
 */
package com.selrobex.sdk.message.utils;

/**
 * Little-endian conversions between primitives and byte arrays, the byte order of the quote
 * protocol (see AnswerDecoder).
 */
public final class ByteArrayUtil {

    private ByteArrayUtil() { }

    public static short byteArrayToShort(byte[] b, int offset) {
        // Masking with 0xFF stops sign extension: bytes 0x34, 0x12 give 0x1234, while an unmasked
        // 0xFF would read as -1 and set every high bit.
        return (short) ((b[offset] & 0xFF) | ((b[offset + 1] & 0xFF) << 8));
    }

    public static int byteArrayToUnsignedShort(byte[] b, int offset) {
        return byteArrayToShort(b, offset) & 0xFFFF;
    }

    public static int byteArrayToInt(byte[] b, int offset) {
        return (b[offset] & 0xFF) | ((b[offset + 1] & 0xFF) << 8)
                | ((b[offset + 2] & 0xFF) << 16) | ((b[offset + 3] & 0xFF) << 24);
    }

    public static float byteArrayToFloat(byte[] b, int offset) {
        return Float.intBitsToFloat(byteArrayToInt(b, offset));
    }

    public static byte[] shortToByteArray(short v) {
        return new byte[]{(byte) v, (byte) (v >> 8)};
    }

    public static byte[] intToByteArray(int v) {
        return new byte[]{(byte) v, (byte) (v >> 8), (byte) (v >> 16), (byte) (v >> 24)};
    }
}
