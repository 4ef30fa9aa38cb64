/*
 * AES codec over a raw key, delegating to AesEncryptUtils, with helpers that write key bytes as
 * '|'-separated decimals and read them back.
 */
package com.selrobex.sdk.message.security;

import com.selrobex.sdk.message.utils.crypto.AesEncryptUtils;

import java.security.GeneralSecurityException;

public final class AesCipher implements Crypto.Codec{
    /**
     * Stored by reference, so changes to the caller's array change this cipher.
     */
    public final byte[] key;

    public AesCipher(byte[] key) {
        this.key = key;
    }

    @Override
    public byte[] encode(byte[] in) {
        // Security failures in encode and decode are printed and turned into an empty array, so
        // callers see no exception.
        try {
            return AesEncryptUtils.encrypt( key, in);
        } catch (GeneralSecurityException e) {
            e.printStackTrace();
            return  new byte[0];
        }
    }

    @Override
    public byte[] decode(byte[] in) {
        try {
            return AesEncryptUtils.decrypt( key, in);
        } catch (GeneralSecurityException e) {
            e.printStackTrace();
            return  new byte[0];
        }
    }

    /**
     * Bytes print as signed decimals, e.g. {1, -2, 3} becomes 1|-2|3.
     */
    public String toDelimitedString(byte[] in){
        StringBuilder sb=new StringBuilder();
        for( int i=0;i<in.length;i++){
            if( i!=0){
                sb.append('|');
            }
            sb.append(in[i]);
        }
        return  sb.toString();
    }

    public static byte[] parseBytes(String in){
        String[] mm=in.split("\\|");
        // Returns null unless the part count equals the XorBlockHelper block size; a non-numeric
        // or out-of-range part makes Byte.parseByte throw NumberFormatException.
        if(mm.length!= XorBlockHelper.INSTANCE.getBlockSize())
            return null;
        byte[] key=new byte[mm.length];
        for(int i=0;i<mm.length;i++){
            key[i]=Byte.parseByte(mm[i]);
        }
        return key;
    }
    @Override
    public String toString() {
        return  new String(key);
    }
}
