package com.telrobex.langya.util;

/**
 * The app's name for com.telrobex.platform.utils.MD5.
 */
public class MD5 extends com.telrobex.platform.utils.MD5 {

    /**
     * 32 lowercase hex characters of the MD5 digest of source.
     */
    public static String getMessageDigest(byte[] source) {
        return get(source);
    }
}
