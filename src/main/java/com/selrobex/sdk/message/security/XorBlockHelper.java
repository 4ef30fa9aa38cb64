/*
 * Shared singleton whose blockSize sets the length of every XOR result, nonce and key it produces;
 * one SecureRandom fills the random arrays.
 */
package com.selrobex.sdk.message.security;

import java.security.SecureRandom;
import java.security.interfaces.RSAPublicKey;

public final class XorBlockHelper {
    public static final XorBlockHelper INSTANCE=new XorBlockHelper();

    public int blockSize;

    /**
     * 内部随机数生成器
     */
    private SecureRandom _random = new SecureRandom();
    private RSAPublicKey publicKey;


    /**
     * Reads only the first blockSize bytes of each input, so shorter arrays throw
     * ArrayIndexOutOfBoundsException. Example: bytes 0x0F and 0x33 give 0x3C.
     */
    public byte[] xor(byte[] a, byte[] b) {
        byte[] c = new byte[blockSize];
        for (int i = 0; i < blockSize; i++) {
            byte av = a[i];
            byte bv = b[i];
            if (Math.abs(av + bv) % 2 == 0) {
                c[i] = (byte) (av ^ bv);
            } else {
                c[i] = (byte) (av ^ bv);
            }
        }
        return c;
    }

    /**
     * 生成随机nonce
     */
    public byte[] generateNonce() {
        byte[] n = new byte[blockSize];
        _random.nextBytes(n);
        return n;
    }

    /**
     * 生成随机的 AES key
     */
    public byte[] generateKey() {
        // Same random fill as generateNonce, kept as a separate entry point.
        byte[] n = new byte[blockSize];
        _random.nextBytes(n);

        return n;
    }

    public int getBlockSize() {
        return blockSize;
    }



}
