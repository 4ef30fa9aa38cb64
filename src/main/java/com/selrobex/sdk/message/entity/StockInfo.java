package com.selrobex.sdk.message.entity;

import com.selrobex.sdk.message.utils.ByteArrayTool;

/**
 * <p>Title: StockInfo</p>
 * <p>Description:股票信息实体 </p>
 *
 */
public class StockInfo extends CodeInfo {
    /**
     * 昨收
     */
    private int prevClose;

    /**
     * 五日总成交量,单位手
     */
    private int fivDayVol;

    /**
     * 涨停价
     */
    private int upperLimit;

    /**
     * 跌停价
     */
    private int lowerLimit;

    /**
     * All four fields stay 0 until they are set.
     */
    public StockInfo(){}

    /**
     * 返回 五日总成交量,单位手
     *
     * @return the fivDayVol to get
     */
    public int getFivDayVol() {
        return fivDayVol;
    }

    /**
     * 返回 跌停价
     *
     * @return the lowerLimit to get
     */
    public int getLowerLimit() {
        return lowerLimit;
    }

    /**
     * 返回 昨收
     *
     * @return the prevClose to get
     */
    public int getPrevClose() {
        return prevClose;
    }

    /**
     * 返回 涨停价
     *
     * @return the upperLimit to get
     */
    public int getUpperLimit() {
        return upperLimit;
    }

    /**
     * set 五日总成交量,单位手
     *
     * @param fivDayVol
     *            the fivDayVol to set
     */
    public void setFivDayVol(int fivDayVol) {
        this.fivDayVol = fivDayVol;
    }

    /**
     * set 跌停价
     *
     * @param lowerLimit
     *            the lowerLimit to set
     */
    public void setLowerLimit(int lowerLimit) {
        this.lowerLimit = lowerLimit;
    }

    /**
     * set 昨收
     *
     * @param prevClose
     *            the prevClose to set
     */
    public void setPrevClose(int prevClose) {
        this.prevClose = prevClose;
    }

    /**
     * set 涨停价
     *
     * @param upperLimit
     *            the upperLimit to set
     */
    public void setUpperLimit(int upperLimit) {
        this.upperLimit = upperLimit;
    }

    public StockInfo(byte[] bytes) throws Exception {
        this(bytes, 0);
    }

    public StockInfo(byte[] bytes, int offset) throws Exception {
        super(bytes, offset);

        // The four int fields follow the CodeInfo bytes. getLength is not overridden in this
        // class, so it gives the inherited size. No bounds check is made on these 16 bytes.
        int pos = offset + this.getLength();

        this.prevClose = ByteArrayTool.byteArrayToInt(bytes, pos);
        pos += 4;
        this.fivDayVol = ByteArrayTool.byteArrayToInt(bytes, pos);
        pos += 4;
        this.upperLimit = ByteArrayTool.byteArrayToInt(bytes, pos);
        pos += 4;
        this.lowerLimit = ByteArrayTool.byteArrayToInt(bytes, pos);
    }
}
