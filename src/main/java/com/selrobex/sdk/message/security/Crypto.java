package com.selrobex.sdk.message.security;

/**
 * Byte codecs of the session's ciphers (AesCipher, RsaCipher).
 */
public interface Crypto {

    interface Codec extends app.net.Codec {
    }
}
