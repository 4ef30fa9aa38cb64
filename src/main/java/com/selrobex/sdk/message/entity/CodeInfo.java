/*
 * Holds a security's code type and code and converts them both ways with the 8-byte wire form.
 * Reading stops at the first zero byte or at the end of the 8 bytes. Writing copies at most 6 GBK
 * bytes and leaves the rest zero. The class serves as a request item, where check() accepts any
 * value, and as a map key, since equals and hashCode both use the type and the code.
 */
package com.selrobex.sdk.message.entity;

import com.selrobex.sdk.message.api.protocol.IQuoteRequest;
import com.selrobex.sdk.message.utils.ByteArrayUtil;

import java.nio.charset.Charset;

/**
 * A security's key, 8 bytes: code type (2, market 0xF000 | exchange 0x0F00 | kind 0x000F), then the
 * code (6, GBK, zero padded).
 */
public class CodeInfo implements IQuoteRequest {

    public static final int LENGTH = 8;
    private static final Charset GBK = Charset.forName("GBK");

    private short codeType;
    private String code;

    public CodeInfo() {
    }

    public CodeInfo(short codeType, String code) {
        this.codeType = codeType;
        this.code = code;
    }

    public CodeInfo(byte[] data, int offset) {
        this.codeType = ByteArrayUtil.byteArrayToShort(data, offset);
        // Scanning starts after the 2-byte type and stops at the first zero pad byte, so a
        // six-character code fills all six bytes and a shorter code ends at its padding.
        int end = offset + 2;
        while (end < offset + LENGTH && data[end] != 0) end++;
        this.code = new String(data, offset + 2, end - offset - 2, GBK);
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public short getCodeType() {
        return codeType;
    }

    public void setCodeType(short codeType) {
        this.codeType = codeType;
    }

    /** Market part of the code type, e.g. 0x1000 for the China A-share markets. */
    public short getMarket() {
        // Example: 0x1101 & 0xF000 = 0x1000. Because of the cast back to short, market values from
        // 0x8000 upward come out negative.
        return (short) (codeType & 0xF000);
    }

    /** Kind part of the code type: 0 index, 1 stock, 4/8/9 funds, 15 STAR market... */
    public int getKind() {
        // Example: 0x1101 & 0x000F = 1.
        return codeType & 0x000F;
    }

    @Override
    public byte[] toByteArray() {
        byte[] data = new byte[LENGTH];
        System.arraycopy(ByteArrayUtil.shortToByteArray(codeType), 0, data, 0, 2);
        if (code != null) {
            byte[] c = code.getBytes(GBK);
            // Longer codes are cut to 6 bytes; shorter ones leave the zero padding that the
            // reading constructor stops at.
            System.arraycopy(c, 0, data, 2, Math.min(6, c.length));
        }
        return data;
    }

    @Override
    public int getLength() {
        return LENGTH;
    }

    @Override
    public void check() {
    }

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof CodeInfo)) return false;
        CodeInfo other = (CodeInfo) obj;
        // A null code equals only another null code.
        return codeType == other.codeType && (code == null ? other.code == null : code.equals(other.code));
    }

    @Override
    public int hashCode() {
        // Uses both fields, in line with equals.
        return 31 * codeType + (code == null ? 0 : code.hashCode());
    }
}
