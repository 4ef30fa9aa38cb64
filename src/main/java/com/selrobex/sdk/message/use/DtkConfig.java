package com.selrobex.sdk.message.use;

/**
 * Protocol settings shared by parsers: prices are integers in units of 1/priceUnit yuan, and
 * protocol type 0x40 widens volumes to 64 bits.
 */
public final class DtkConfig {

    private static final DtkConfig INSTANCE = new DtkConfig();

    private double priceUnit = 1000;
    private int protocolType = 0;

    public static DtkConfig getInstance() {
        return INSTANCE;
    }

    public double getPriceUnit() {
        return priceUnit;
    }

    public int getProtocolType() {
        return protocolType;
    }
}
