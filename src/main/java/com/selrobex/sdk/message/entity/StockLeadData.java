package com.selrobex.sdk.message.entity;

import com.selrobex.sdk.message.utils.ByteArrayTool;

/**
 * <p>Title: StockLeadData</p>
 * <p>Description:领先指数 </p>
 *
 */
public class StockLeadData {
    /**
     * 4+4+2+2+2 = 14 bytes of fields plus 2 bytes of alignment. The bounds check requires all 16
     * bytes even though the last 2 are never read.
     */
    public static final int LENGTH  = 16;

    /**
     * 最新指数/股价
     */
    private long newPrice;

    /**
     * 成交量/股
     */
    private long total;

    /**
     * 领先指标
     */
    private short lead;

    /**
     * 上涨家数
     */
    private short riseTrend;

    /**
     * 下跌家数
     */
    private short fallTrend;

    /**
     * 数据对齐
     */
    private short alignment;

    /**
     * 构造.
     *  @param bytes
     *            字节流
     */
    public StockLeadData(byte[] bytes) throws Exception {
        this(bytes, 0);
    }

    /**
     * 返回 下跌家数
     *
     * @return the fallTrend to get
     */
    public short getFallTrend() {
        return fallTrend;
    }

    /**
     * 返回 领先指标
     *
     * @return the lead to get
     */
    public short getLead() {
        return lead;
    }

    /**
     * 返回 最新指数/股价
     *
     * @return the newPrice to get
     */
    public long getNewPrice() {
        return newPrice;
    }

    /**
     * 返回 上涨家数
     *
     * @return the riseTrend to get
     */
    public short getRiseTrend() {
        return riseTrend;
    }

    /**
     * 返回 成交量/股
     *
     * @return the total to get
     */
    public long getTotal() {
        return total;
    }

    /**
     * set 下跌家数
     *
     * @param fallTrend
     *            the fallTrend to set
     */
    public void setFallTrend(short fallTrend) {
        this.fallTrend = fallTrend;
    }

    /**
     * set 领先指标
     *
     * @param lead
     *            the lead to set
     */
    public void setLead(short lead) {
        this.lead = lead;
    }

    /**
     * set 最新指数/股价
     *
     * @param newPrice
     *            the newPrice to set
     */
    public void setNewPrice(long newPrice) {
        this.newPrice = newPrice;
    }

    /**
     * set 上涨家数
     *
     * @param riseTrend
     *            the riseTrend to set
     */
    public void setRiseTrend(short riseTrend) {
        this.riseTrend = riseTrend;
    }

    /**
     * set 成交量/股
     *
     * @param total
     *            the total to set
     */
    public void setTotal(long total) {
        this.total = total;
    }

    @Override
    public String toString() {
        return "StockLeadData{" +
                "newPrice=" + newPrice +
                ", total=" + total +
                ", lead=" + lead +
                ", riseTrend=" + riseTrend +
                ", fallTrend=" + fallTrend +
                ", alignment=" + alignment +
                '}';
    }

    public StockLeadData(byte[] bytes, int offset) throws Exception {
        if (bytes.length < offset + LENGTH) {
            throw new Exception("Can't Constructs StockLeadData Object");
        }

        int pos = offset;
        // Price and volume are read with the unsigned reader into long fields.
        this.newPrice = ByteArrayTool.byteArrayToInt_unsigned(bytes, pos);
        pos += 4;
        this.total = ByteArrayTool.byteArrayToInt_unsigned(bytes, pos);
        pos += 4;
        // The three counts are shorts, so they cannot exceed 32767.
        this.lead = ByteArrayTool.byteArrayToShort(bytes, pos);
        pos += 2;
        this.riseTrend = ByteArrayTool.byteArrayToShort(bytes, pos);
        pos += 2;
        // The alignment bytes are skipped, so alignment stays 0, which is the value toString
        // prints.
        this.fallTrend = ByteArrayTool.byteArrayToShort(bytes, pos);
    }
}
