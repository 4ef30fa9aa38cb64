/*
 * Decodes one fixed 20-byte record of server-calculated figures for a security from a buffer at a
 * given offset. Every field is read in the constructor, and the object is read-only afterwards.
 */
package com.selrobex.sdk.message.entity;

import com.selrobex.sdk.message.utils.ByteArrayUtil;

/**
 * Server-computed figures of one security, 20 bytes: code (8), average price (4), volume ratio
 * (float 4), speed of rise (4).
 */
public class SeverCalculateData {

    public static final int LENGTH = 20;

    private final CodeInfo codeInfo;
    private final int avgPrice;
    private final float volumeRatio;
    private final int speedUp;

    /**
     * The caller must supply at least 20 bytes from offset. In a packed array of these records,
     * the next one starts at offset + LENGTH.
     */
    public SeverCalculateData(byte[] data, int offset) {
        codeInfo = new CodeInfo(data, offset);
        avgPrice = ByteArrayUtil.byteArrayToInt(data, offset + 8);
        volumeRatio = ByteArrayUtil.byteArrayToFloat(data, offset + 12);
        speedUp = ByteArrayUtil.byteArrayToInt(data, offset + 16);
    }

    public CodeInfo getCodeInfo() { return codeInfo; }

    public int getAvgPrice() { return avgPrice; }

    public float getVolumeRatio() { return volumeRatio; }

    public int getSpeedUp() { return speedUp; }

    public int getLength() { return LENGTH; }
}
