package com.selrobex.sdk.message.utils.crypto;

import java.io.ByteArrayOutputStream;
import java.security.GeneralSecurityException;
import java.security.interfaces.RSAPublicKey;

import javax.crypto.Cipher;

/**
 * RSA with PKCS#1 padding; input longer than one block is encrypted block by block.
 */
public final class RSAUtils {

    private RSAUtils() { }

    /** The cipher text, or null when the key or data is refused. */
    public static byte[] encryptByPublicKey(byte[] data, RSAPublicKey publicKey) {
        try {
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(Cipher.ENCRYPT_MODE, publicKey);
            int block = (publicKey.getModulus().bitLength() + 7) / 8 - 11;
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            for (int pos = 0; pos < data.length; pos += block) {
                out.write(cipher.doFinal(data, pos, Math.min(block, data.length - pos)));
            }
            return out.toByteArray();
        } catch (GeneralSecurityException | java.io.IOException e) {
            return null;
        }
    }
}
