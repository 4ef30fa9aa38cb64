package com.selrobex.sdk.message.entity;

/**
 * Quote of a market the app only lists; read with the stock quote layout.
 */
public class YRHKStockRealTimeData extends YRStockRealTimeData {

    public YRHKStockRealTimeData(byte[] data, int offset) throws Exception {
        super(data, offset);
    }
}
