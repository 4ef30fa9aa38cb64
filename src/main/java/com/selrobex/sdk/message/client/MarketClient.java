/*
 * Market client contract. It adds request sending, with or without a callback, start, stop, reset,
 * an auto-reconnect setting, and login and connection status queries to the handshake and health
 * check it inherits.
 */
package com.selrobex.sdk.message.client;

import com.selrobex.sdk.message.api.protocol.IQuoteRequest;
import com.selrobex.sdk.message.api.protocol.TMarketProtocol;
import com.selrobex.sdk.message.listener.OnMessageCallback;

public interface MarketClient extends TMarketProtocol{


    /**
     * 发送请求
     * @param requestPacket
     */
    void send(IQuoteRequest requestPacket);

    /**
     * 发送请求，并且等待回调
     * @param requestPacket
     * @param onMessageCallback
     */
    void sendWithCallback(IQuoteRequest requestPacket, OnMessageCallback onMessageCallback);

    /**
     * 启动行情
     */
    void start();

    /**
     * 停止行情
     */
    void stop();

    /**
     * 重置网络
     */
    void reset();

    /**
     * 是否自动重连
     * @param autoConnect
     */
    void setAutoReconnect(boolean autoConnect);

    boolean isLoggedIn();

    boolean isConnected();

}
