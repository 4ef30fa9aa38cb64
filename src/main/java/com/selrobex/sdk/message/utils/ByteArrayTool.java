package com.selrobex.sdk.message.utils;

/**
 * Little-endian reads of the wider and unsigned protocol fields; the narrow ones delegate to
 * ByteArrayUtil.
 */
public final class ByteArrayTool {

    private ByteArrayTool() { }

    public static short byteArrayToShort(byte[] b, int offset) {
        return ByteArrayUtil.byteArrayToShort(b, offset);
    }

    public static int byteArrayToInt(byte[] b, int offset) {
        return ByteArrayUtil.byteArrayToInt(b, offset);
    }

    /** 4 bytes read as an unsigned value. */
    public static long byteArrayToInt_unsigned(byte[] b, int offset) {
        return ByteArrayUtil.byteArrayToInt(b, offset) & 0xFFFFFFFFL;
    }

    /** 4 bytes widened to a long without sign. */
    public static long byteIntArrayToLong(byte[] b, int offset) {
        return byteArrayToInt_unsigned(b, offset);
    }

    /** 8 bytes. */
    public static long byteArrayToLong(byte[] b, int offset) {
        return byteArrayToInt_unsigned(b, offset) | ((long) ByteArrayUtil.byteArrayToInt(b, offset + 4) << 32);
    }

    public static float byteArrayToFloat(byte[] b, int offset) {
        return ByteArrayUtil.byteArrayToFloat(b, offset);
    }
}
