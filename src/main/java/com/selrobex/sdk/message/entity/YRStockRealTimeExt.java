package com.selrobex.sdk.message.entity;

/**
 * Quote of a market the app only lists; read with the stock quote layout.
 */
public class YRStockRealTimeExt extends YRStockRealTimeData {

    public YRStockRealTimeExt(byte[] data, int offset) throws Exception {
        super(data, offset);
    }
}
