/*
 * Encrypt-only codec: encode uses the RSA public key through RSAUtils, while decode always throws
 * UnsupportedOperationException because no private key is held.
 */
package com.selrobex.sdk.message.security;

import com.selrobex.sdk.message.utils.crypto.RSAUtils;

import java.security.interfaces.RSAPublicKey;

public final class RsaCipher implements Crypto.Codec {
    final private RSAPublicKey publicKey;

    public RsaCipher(RSAPublicKey publicKey) {
        this.publicKey = publicKey;
    }

    @Override
    public byte[] encode(byte[] in) {
        return RSAUtils.encryptByPublicKey(in, publicKey);
    }

    @Override
    public byte[] decode(byte[] in) {
        throw new UnsupportedOperationException();
    }

    @Override
    public String toString() {
        // Renders the encoded key bytes as text in the default charset.
        return "RsaCipher" +
                " [publicKey=" + new String(publicKey.getEncoded()) +  "]";
    }
}
