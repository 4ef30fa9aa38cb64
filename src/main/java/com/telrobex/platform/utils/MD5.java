/*
 * Computes MD5 digests and renders them as 32 lowercase hex characters, either from raw bytes or
 * from a string's bytes.
 */
package com.telrobex.platform.utils;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class MD5 {

    private static final char digits[] = {'0', '1', '2', '3', '4', '5',
            '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'};

    /**
     * Returns an empty string if the digest cannot be built, so callers cannot tell a failure from
     * a result by type.
     */
    public static final String get(byte[] source) {
        try {
            MessageDigest messageDigest = MessageDigest.getInstance("MD5");
            messageDigest.update(source);
            byte tmp[] = messageDigest.digest();
            char str[] = new char[16 * 2];
            int k = 0;
            for (int i = 0; i < 16; i++) {
                byte byte0 = tmp[i];
                // The byte is sign-extended to int, and the mask keeps only the high nibble; e.g.
                // 0xA5 (-91) gives 'a' here and '5' on the next line.
                str[k++] = digits[byte0 >>> 4 & 0xf];
                str[k++] = digits[byte0 & 0xf];
            }
            return new String(str);
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Encodes with the platform default charset and returns null if the MD5 algorithm is
     * unavailable.
     */
    public static String MD5(String str) {
        MessageDigest messageDigest = null;
        try {
            messageDigest = MessageDigest.getInstance("MD5");
            messageDigest.update(str.getBytes());
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
            return null;
        }
        byte[] byteArray = messageDigest.digest();
        StringBuffer md5StrBuff = new StringBuffer();
        for (int value, i = 0; i < byteArray.length; i++) {
            value = byteArray[i];
            // Maps a signed byte to 0..255, e.g. -1 to 255 ("ff"); values below 16 get a leading
            // zero, so 10 becomes "0a" and every byte yields two characters.
            if (value < 0) {
                value += 256;
            }
            if (value < 16) {
                md5StrBuff.append("0");
            }
            md5StrBuff.append(Integer.toHexString(value));
        }
        return md5StrBuff.toString();
    }
}
