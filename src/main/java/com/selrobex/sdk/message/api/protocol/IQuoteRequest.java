/*
 * Request packets that validate themselves, report length and serialize to bytes.
 */
package com.selrobex.sdk.message.api.protocol;

public interface IQuoteRequest {

    byte[] toByteArray() throws Exception;

    int getLength();

    void check() throws Exception;
}
