package com.selrobex.sdk.message.entity;

import com.selrobex.sdk.message.use.DtkConfig;
import com.selrobex.sdk.message.utils.ByteArrayTool;

/**
 * <p>Title: StockCompHistoryData</p>
 * <p>Description: 股指时后面几个字段</p>
 *
 */
public class StockCompHistoryData {
    /**
     * 当前指数/股票
     */
    private long newPrice;

    /**
     * 总现手/总成交股数
     */
    private long total;

    /**
     * 总成交金额
     */
    private float totalAvgPrice;

    /**
     * 总买数/买委托笔数
     */
    private int mTotalBuyCount;

    /**
     * 总卖数/卖委托笔数
     */
    private int nTotalSellCount;

    /**
     * 构造.
     *  @param bytes
     *            字节流
     */
    public StockCompHistoryData(byte[] bytes) throws Exception {
        this(bytes, 0);
    }

    /**
     * 获得当前数据块长度
     *
     * @return 数据块长度
     */
    public static int getLength() {
        // newPrice is 4 bytes, total and totalAvgPrice are 8 or 4 bytes each, then come two 4-byte
        // counts: 4+8+8+4+4 = 28, or 4+4+4+4+4 = 20.
        return DtkConfig.getInstance().getProtocolType() == 64?28:20;
    }

    /**
     * 返回 当前指数/股票
     *
     * @return the newPrice to get
     */
    public long getNewPrice() {
        return newPrice;
    }

    /**
     * 返回 总现手/总成交股数
     *
     * @return the total to get
     */
    public long getTotal() {
        return total;
    }

    /**
     * 返回 总成交金额
     *
     * @return the totalAvgPrice to get
     */
    public float getTotalAvgPrice() {
        return totalAvgPrice;
    }

    /**
     * 返回 总买数/买委托笔数
     *
     * @return the mTotalBuyCount to get
     */
    public int getmTotalBuyCount() {
        return mTotalBuyCount;
    }

    /**
     * 返回 总卖数/卖委托笔数
     *
     * @return the nTotalSellCount to get
     */
    public int getnTotalSellCount() {
        return nTotalSellCount;
    }

    /**
     * set 当前指数/股票
     *
     * @param newPrice
     *            the newPrice to set
     */
    public void setNewPrice(long newPrice) {
        this.newPrice = newPrice;
    }

    /**
     * set 总现手/总成交股数
     *
     * @param total
     *            the total to set
     */
    public void setTotal(long total) {
        this.total = total;
    }

    /**
     * set 总成交金额
     *
     * @param totalAvgPrice
     *            the totalAvgPrice to set
     */
    public void setTotalAvgPrice(float totalAvgPrice) {
        this.totalAvgPrice = totalAvgPrice;
    }

    /**
     * set 总买数/买委托笔数
     *
     * @param mTotalBuyCount
     *            the mTotalBuyCount to set
     */
    public void setmTotalBuyCount(int mTotalBuyCount) {
        this.mTotalBuyCount = mTotalBuyCount;
    }

    /**
     * set 总卖数/卖委托笔数
     *
     * @param nTotalSellCount
     *            the nTotalSellCount to set
     */
    public void setnTotalSellCount(int nTotalSellCount) {
        this.nTotalSellCount = nTotalSellCount;
    }

    public StockCompHistoryData(byte[] bytes, int offset) throws Exception {
        // Both the check and the reads look up the protocol type, so it must not change while an
        // object is being built.
        if (bytes.length < offset+getLength()) {
            throw new Exception("Can't Constructs HisTrendData Object");
        }

        int pos = offset;
        this.newPrice = ByteArrayTool.byteArrayToInt_unsigned(bytes, pos);
        pos += 4;
        if(DtkConfig.getInstance().getProtocolType() == 64){
            this.total = ByteArrayTool.byteArrayToLong(bytes, pos);
            pos += 8;
            // The 8-byte value is stored in a float, which holds integers exactly only up to
            // 16777216.
            this.totalAvgPrice = ByteArrayTool.byteArrayToLong(bytes, pos);
            pos += 8;
        }else {
            this.total = ByteArrayTool.byteArrayToInt_unsigned(bytes, pos);
            pos += 4;
            // Under other protocols the field is read directly as a 4-byte float.
            this.totalAvgPrice = ByteArrayTool.byteArrayToFloat(bytes, pos);
            pos += 4;
        }
        this.mTotalBuyCount = ByteArrayTool.byteArrayToInt(bytes, pos);
        pos += 4;
        // This is the last field, so pos is not advanced.
        this.nTotalSellCount = ByteArrayTool.byteArrayToInt(bytes, pos);
    }
}
