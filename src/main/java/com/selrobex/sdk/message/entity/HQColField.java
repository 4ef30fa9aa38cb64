/*
 * Reads one 8-byte column description of a column-value answer: field id, value width and decimal
 * count. getLength() returns the fixed 8, so callers can step through a run of columns with it.
 */
package com.selrobex.sdk.message.entity;

import com.selrobex.sdk.message.utils.ByteArrayUtil;

/**
 * A quote column of a column-value answer, 8 bytes: field id (4), value width in bytes (2),
 * decimals (2).
 */
public class HQColField {

    public static final int LENGTH = 8;

    private final int fieldId;
    private final short fieldWidth;
    private final short sortPrecision;

    public HQColField(byte[] data, int offset) {
        fieldId = ByteArrayUtil.byteArrayToInt(data, offset);
        fieldWidth = ByteArrayUtil.byteArrayToShort(data, offset + 4);
        sortPrecision = ByteArrayUtil.byteArrayToShort(data, offset + 6);
    }

    public int getFieldId() { return fieldId; }

    public short getFieldWidth() { return fieldWidth; }

    public short getSortPrecision() { return sortPrecision; }

    public int getLength() { return LENGTH; }
}
