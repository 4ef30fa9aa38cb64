/*
 * Single-method interface that sends one quote request.
 */
package com.selrobex.sdk.message;

import com.selrobex.sdk.message.api.protocol.IQuoteRequest;

/**
 * 统一消息发送接口
 */
public interface RequestSender {
    void send(IQuoteRequest request);
}
