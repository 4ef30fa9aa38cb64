/*
 * Serialises login credentials into a fixed 128-byte body. The account fills the first 64 bytes
 * and the password the next 64, each GBK-encoded and zero-filled past its text.
 */
package com.selrobex.sdk.message.entity;

import com.selrobex.sdk.message.api.protocol.IQuoteRequest;

import java.nio.charset.Charset;

/**
 * Login body: account and password, 64 bytes each, GBK, zero padded.
 */
public class RequestLoginAsk implements IQuoteRequest {

    public static final int FIELD_LENGTH = 64;

    private String userAccount;
    private String userPassword;

    public String getUserAccount() {
        return userAccount;
    }

    public void setUserAccount(String userAccount) {
        this.userAccount = userAccount;
    }

    public void setUserPassword(String userPassword) {
        this.userPassword = userPassword;
    }

    @Override
    public byte[] toByteArray() {
        // A new Java array starts zero-filled, which supplies the padding. An unset field is left
        // as 64 zero bytes.
        byte[] data = new byte[FIELD_LENGTH * 2];
        put(userAccount, data, 0);
        put(userPassword, data, FIELD_LENGTH);
        return data;
    }

    private static void put(String text, byte[] data, int pos) {
        if (text == null) return;
        byte[] b = text.getBytes(Charset.forName("GBK"));
        // Text longer than 64 GBK bytes keeps only its first 64 bytes, so 70 ASCII characters are
        // cut to 64.
        System.arraycopy(b, 0, data, pos, Math.min(FIELD_LENGTH, b.length));
    }

    @Override
    public int getLength() {
        return FIELD_LENGTH * 2;
    }

    @Override
    public void check() throws Exception {
        // Both fields must be set before sending, even though toByteArray itself accepts nulls and
        // writes zeros for them.
        if (userAccount == null || userPassword == null) throw new Exception("login without appkey or secret");
    }
}
