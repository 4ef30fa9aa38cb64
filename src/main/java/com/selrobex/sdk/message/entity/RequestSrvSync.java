/*
 * Heartbeat request whose whole 4-byte body is the session id set beforehand, converted by
 * ByteArrayUtil.intToByteArray.
 */
package com.selrobex.sdk.message.entity;

import com.selrobex.sdk.message.api.protocol.IQuoteRequest;
import com.selrobex.sdk.message.utils.ByteArrayUtil;

/**
 * Heartbeat body: the client's session id (4).
 */
public class RequestSrvSync implements IQuoteRequest {

    private int clientSessionId;

    public void setClientSessionId(int clientSessionId) {
        this.clientSessionId = clientSessionId;
    }

    @Override
    public byte[] toByteArray() {
        return ByteArrayUtil.intToByteArray(clientSessionId);
    }

    @Override
    public int getLength() {
        return 4;
    }

    /**
     * No precondition applies, and an unset session id is sent as 0.
     */
    @Override
    public void check() {
    }
}
