package com.selrobex.sdk.message.entity;

import com.selrobex.sdk.message.utils.ByteArrayUtil;

/**
 * The extension block of an extended quote, 20 bytes: suspension flag (4, 1 suspended), five-
 * minute speed of rise (4, in 1/10000), then reserve.
 */
public class StockRealTimeExt_Other {

    public static final int LENGTH = 20;

    private final long stopFlag;
    private final Speed speed;
    private final short version;

    public StockRealTimeExt_Other(byte[] data, int offset, short version) {
        this.version = version;
        stopFlag = ByteArrayUtil.byteArrayToInt(data, offset);
        speed = new Speed(ByteArrayUtil.byteArrayToInt(data, offset + 4));
    }

    public long getStopFlag() { return stopFlag; }

    public Speed getSpeed() { return speed; }

    /** Speed of the price move. */
    public static class Speed {
        private final long speedUp;

        Speed(long speedUp) {
            this.speedUp = speedUp;
        }

        public long getSpeedUp() { return speedUp; }
    }
}
