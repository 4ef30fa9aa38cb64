/*
 * Decodes one fixed 8-byte price/quantity pair from a byte buffer, reading both as unsigned 32-bit
 * values into longs; SpotRealTime builds its five bid and five offer units from consecutive 8-byte
 * slices.
 */
package com.selrobex.sdk.message.entity;

import com.selrobex.sdk.message.utils.ByteArrayTool;

/**
 * <p>Title: SpotRealTime_OrderUnit</p>
 * <p>Description:现货实时行情 工单队列结构</p>
 *
 */
public class SpotRealTime_OrderUnit {
    /**
     * Price then qty, 4 bytes each; callers step their cursor by this after each unit.
     */
    public static final int LENGTH = 4 * 2;

    /** 买卖方价格. **/
    private long price;

    /** 买卖方数量，工单数队列 unsigned **/
    private long qty;

    public SpotRealTime_OrderUnit(byte[] bytes) throws Exception {
        this(bytes, 0);
    }

    /**
     * <p>Title: 买卖方价格.</p>
     * @return 价格
     */
    public long getPrice() {
        return price;
    }

    /**
     * <p>Title: 买卖方数量，工单数队列 unsigned.</p>
     * @return 数量
     */
    public long getQty() {
        return qty;
    }

    /**
     * Reads price at offset and qty at offset+4, so the caller must ensure at least 8 bytes remain
     * from offset.
     */
    public SpotRealTime_OrderUnit(byte[] bytes, int offset) throws Exception {
        int pos = offset;
        this.price = ByteArrayTool.byteArrayToInt_unsigned(bytes, pos);
        pos += 4;
        this.qty = ByteArrayTool.byteArrayToInt_unsigned(bytes, pos);
    }
}
