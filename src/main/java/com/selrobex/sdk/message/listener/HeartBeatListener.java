/*
 * Single callback invoked on each heartbeat; MarketServiceController implements it.
 */
package com.selrobex.sdk.message.listener;

public interface HeartBeatListener {
    void onHeartbeat();
}
