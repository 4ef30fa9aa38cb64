package com.selrobex.sdk.message.entity;

/**
 * Quote of a market the app only lists; read with the stock quote layout.
 */
public class YRForexRealTimeData extends YRStockRealTimeData {

    public YRForexRealTimeData(byte[] data, int offset) throws Exception {
        super(data, offset);
    }
}
