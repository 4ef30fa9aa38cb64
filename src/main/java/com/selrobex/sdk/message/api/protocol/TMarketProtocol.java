/*
 * Declares sending a handshake and a health check returning a boolean.
 */
package com.selrobex.sdk.message.api.protocol;

public interface TMarketProtocol {

    /**
     * 发送握手
     */
    void handshake();

    /**
     *  发送心跳检测
     * @return
     */
    boolean healthCheck();

}
