/*
 * Encrypts and decrypts byte arrays with AES; both directions go through run, which builds a new
 * Cipher for each call, so no cipher state is shared between calls or threads.
 */
package com.selrobex.sdk.message.utils.crypto;

import java.security.GeneralSecurityException;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES with PKCS#5 padding over a raw key of 16, 24 or 32 bytes.
 */
public final class AesEncryptUtils {

    private static final String TRANSFORMATION = "AES/ECB/PKCS5Padding";

    private AesEncryptUtils() { }

    public static byte[] encrypt(byte[] key, byte[] data) throws GeneralSecurityException {
        return run(Cipher.ENCRYPT_MODE, key, data);
    }

    public static byte[] decrypt(byte[] key, byte[] data) throws GeneralSecurityException {
        return run(Cipher.DECRYPT_MODE, key, data);
    }

    private static byte[] run(int mode, byte[] key, byte[] data) throws GeneralSecurityException {
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        // A key of another length, or a decrypt whose padding does not check out, throws a
        // GeneralSecurityException to the caller.
        cipher.init(mode, new SecretKeySpec(key, "AES"));
        // When encrypting, padding makes the output the next multiple of 16 bytes above the input:
        // 20 bytes give 32, and 16 bytes also give 32.
        return cipher.doFinal(data);
    }
}
