/*
 * Decodes one price record (date, open, high, low, close, volume and turnover) from a byte buffer
 * in one of two layouts, or holds values filled in through setters. The three-argument constructor
 * reads a fixed block whose width follows the big flag and ends with a trailing int; the
 * four-argument constructor starts with its own size field, reads volume before turnover and, when
 * isKsh is set, two 8-byte auction totals. getLength reports how far a caller should advance,
 * based on the flags and size captured while parsing.
 */
package com.selrobex.sdk.message.entity;

import com.selrobex.sdk.message.utils.ByteArrayTool;
import com.selrobex.sdk.message.utils.ByteArrayUtil;

/**
 * <p>Title: StockCompDayDataEx</p>
 * <p>Description: 股指代码对应的数据结构 </p>
 */
public class StockCompDayDataEx {
    /**
     * When true, volume and turnover occupy 8 bytes each and getLength reports 40 instead of 32,
     * unless isKsh is set.
     */
    private boolean bigTag = false;

    /**
     * 交易日期，例如:1989年4月28日表示为:19890428 (超出Int,采用Long)
     */
    private long date;

    /**
     * 今日开盘
     */
    private long openPrice;

    /**
     * 最高价
     */
    private long maxPrice;

    /**
     * 最低价
     */
    private long minPrice;

    /**
     * 今日收盘
     */
    private long closePrice;

    /**
     * 总成交量
     */
    private Number total;

    /**
     * 总成交额
     */
    private Number money;

    /**
     * 前收盘
     */
    private int nationalDebtRatio;

    /**
     * Set only by the four-argument constructor; makes getLength return mSize and turns on reading
     * of the two auction fields.
     */
    private boolean isKsh = false;

    /**
     * Unsigned length read from the first four bytes of the four-argument layout; used for the
     * bounds check and as getLength when isKsh is set.
     */
    private long mSize;
    private Number mATPTotal;
    private Number mATPMoney;

    public StockCompDayDataEx(){}

    /**
     * 科创板全天虚拟集合竞价总金额
     * @return 金额
     */
    public long getATPMoney() {
        // Returns 0 when the field was never parsed or set.
        return (mATPMoney!=null?mATPMoney.longValue():0L);
    }

    /**
     * 科创板全天虚拟集合竞价总量
     * @return 单位股
     */
    public long getATPTotal() {
        return (mATPTotal!=null?mATPTotal.longValue():0L);
    }
    public long getClosePrice() {
        return closePrice;
    }

    public Long getDate() {
        return  date;
    }

    /**
     * Values below 100000000 are read as YYYYMMDD; larger ones get 19900000 added and are split as
     * YYYYMMDDhhmm digits, e.g. 12345678 gives day 78, while 100001234 shifts to 119901234 and
     * gives day 90.
     */
    public int getDateOfDay(){
        if(date<100000000){
            return (int)(date%100);
        }
        return (int)((date+19900000L)%1000000L)/10000;
    }

    /**
     * Only the shifted form carries a time: 100001234 becomes 119901234, whose last four digits
     * 1234 give hour 12.
     */
    public int getDateOfHour(){
        if(date<100000000){
            return 0;
        }
        return (int)((date+19900000L)%10000L)/100;
    }

    public int getDateOfMonth(){
        if(date<100000000){
            return (int)(date%10000L)/100;
        }
        return (int)((date+19900000L)%100000000L)/1000000;
    }

    public int getDateOfYear(){
        if(date<100000000){
            return (int)(date/10000L);
        }
        return (int)((date+19900000L)/100000000L);
    }

    public int getDateOfminute(){
        if(date<100000000){
            return 0;
        }
        return (int)((date+19900000L)%100L);
    }

    /**
     * Drops the hhmm digits of the shifted value, so 100001234 gives 11990; smaller values come
     * back unchanged.
     */
    public int getDate_YYYYMMDD(){
        if(date<100000000){
            return (int)(date);
        }
        return (int)((date+19900000L)/10000L);
    }

    /**
     * 获得当前数据块长度
     *
     * @return 数据块长度
     */
    public int getLength() {
        // Width to step past this record: mSize in the isKsh layout, otherwise six 4-byte fields
        // plus two 8-byte ones (40) or eight 4-byte fields (32).
        if(isKsh){
            return (int)mSize;
        }
        return bigTag ? 32+8 : 32;
    }

    /**
     * 返回 最高价
     *
     * @return the maxPrice to get
     */
    public long getMaxPrice() {
        return maxPrice;
    }

    /**
     * 返回 最低价
     *
     * @return the minPrice to get
     */
    public long getMinPrice() {
        return minPrice;
    }

    /**
     * 总成交额，单位元
     * @return 单位元
     */
    public long getMoney() {
        // Scales the stored turnover by 1000, e.g. a stored 5 returns 5000; there is no null
        // fallback, so money must be parsed or set first.
        return money.longValue() * 1000L;
    }

    /**
     * 总成交额
     * @return 总成交额
     */
    public long getMoneyValue(){
        // Raw turnover, without the factor of 1000 that getMoney applies.
        return money.longValue();
    }

    /**
     * 返回前收盘
     *
     * @return the nationalDebtRatio to get
     */
    public int getNationalDebtRatio() {
        return nationalDebtRatio;
    }

    /**
     * 返回 今日开盘
     *
     * @return the openPrice to get
     */
    public long getOpenPrice() {
        return openPrice;
    }

    /**
     * 返回 总成交量
     *
     * @return the total to get
     */
    public long getTotal() {
        return total.longValue();
    }

    /**
     * @return the bigTag
     */
    public boolean isBigTag() {
        return bigTag;
    }

    /**
     * @param mBigTag
     *            the bigTag to set
     */
    public void setBigTag(boolean mBigTag) {
        this.bigTag = mBigTag;
    }

    /**
     * set 今日收盘
     *
     * @param mClosePrice
     *            the closePrice to set
     */
    public void setClosePrice(long mClosePrice) {
        this.closePrice = mClosePrice;
    }

    public void setDate(long mDate) {
        this.date = mDate;
    }

    /**
     * set 最高价
     *
     * @param mMaxPrice
     *            the maxPrice to set
     */
    public void setMaxPrice(long mMaxPrice) {
        this.maxPrice = mMaxPrice;
    }

    /**
     * set 最低价
     *
     * @param mMinPrice
     *            the minPrice to set
     */
    public void setMinPrice(long mMinPrice) {
        this.minPrice = mMinPrice;
    }

    /**
     * set 总成交额
     *
     * @param mMoney
     *            the money to set
     */
    public void setMoney(long mMoney) {
        this.money = mMoney;
    }

    /**
     * set 今日开盘
     *
     * @param mOpenPrice
     *            the openPrice to set
     */
    public void setOpenPrice(long mOpenPrice) {
        this.openPrice = mOpenPrice;
    }

    /**
     * set 总成交量
     *
     * @param mTotal
     *            the total to set
     */
    public void setTotal(long mTotal) {
        this.total = mTotal;
    }

    public void setmATPMoney(Number mATPMoney) {
        this.mATPMoney = mATPMoney;
    }

    public void setmATPTotal(Number mATPTotal) {
        this.mATPTotal = mATPTotal;
    }

    public StockCompDayDataEx(byte[] bytes) throws Exception {
        this(bytes, 0, false);
    }

    public StockCompDayDataEx(byte[] bytes, boolean big) throws Exception {
        this(bytes, 0, big);
    }

    /**
     * Layout: unsigned size, date, open, high, low, close, then volume and turnover (8 bytes each
     * when big, else 4), then for isKsh two 8-byte auction totals; this spans 32 bytes with
     * neither flag and 56 with both.
     */
    public StockCompDayDataEx(byte[] bytes, int offset, boolean big, boolean isKsh) throws Exception {
        this.isKsh = isKsh;

        int pos = offset;
        this.mSize = ByteArrayTool.byteArrayToInt_unsigned(bytes, pos);
        pos += 4;

        // The record's own size field bounds the read, so a size exceeding the remaining buffer
        // stops parsing with an exception.
        if (bytes.length < offset + this.mSize) {
            throw new Exception("Can't Constructs StockCompDayDataEx Object");
        }

        this.bigTag = big;
        this.date = ByteArrayTool.byteArrayToInt_unsigned(bytes, pos);
        pos += 4;
        this.openPrice = ByteArrayUtil.byteArrayToInt(bytes, pos);
        pos += 4;
        this.maxPrice = ByteArrayUtil.byteArrayToInt(bytes, pos);
        pos += 4;
        this.minPrice = ByteArrayUtil.byteArrayToInt(bytes, pos);
        pos += 4;
        this.closePrice = ByteArrayUtil.byteArrayToInt(bytes, pos);
        pos += 4;
        if(big){
            this.total = ByteArrayTool.byteArrayToLong(bytes,pos);
            pos += 8;
        }else {
            this.total = ByteArrayUtil.byteArrayToInt(bytes, pos);
            pos += 4;
        }
        if(big){
            this.money = ByteArrayTool.byteArrayToLong(bytes,pos);
            pos += 8;
        }else {
            this.money = ByteArrayUtil.byteArrayToInt(bytes, pos);
            pos += 4;
        }

        // The auction fields are read only here; for other records they stay null and their
        // getters return 0.
        if(isKsh){
            this.mATPTotal = ByteArrayTool.byteArrayToLong(bytes,pos);
            pos += 8;
            this.mATPMoney = ByteArrayTool.byteArrayToLong(bytes,pos);
        }

    }

    /**
     * Fixed layout without a size prefix: date, open, high, low, close, then turnover before
     * volume (the reverse of the four-argument constructor), 8 bytes each when big, then one
     * trailing int.
     */
    public StockCompDayDataEx(byte[] bytes, int offset, boolean big) throws Exception {
        if (bytes.length < offset + this.getLength()) {
            throw new Exception("Can't Constructs StockCompDayDataEx Object");
        }

        this.bigTag = big;
        int pos = offset;
        //历史行情中是日期
        this.date = ByteArrayTool.byteArrayToInt_unsigned(bytes, pos);
        pos += 4;
        //历史行情中是今开
        this.openPrice = ByteArrayUtil.byteArrayToInt(bytes, pos);
        pos += 4;
        //历史行情中是最高
        this.maxPrice = ByteArrayUtil.byteArrayToInt(bytes, pos);
        pos += 4;
        //历史行情中是最低
        this.minPrice = ByteArrayUtil.byteArrayToInt(bytes, pos);
        pos += 4;
        //历史行情中是收盘
        this.closePrice = ByteArrayUtil.byteArrayToInt(bytes, pos);
        pos += 4;
        if(big){
            this.money = ByteArrayTool.byteArrayToLong(bytes,pos);
            pos += 8;
        }else {
            this.money = ByteArrayUtil.byteArrayToInt(bytes, pos);
            pos += 4;
        }
        if(big){
            this.total = ByteArrayTool.byteArrayToLong(bytes,pos);
            pos += 8;
        }else {
            this.total = ByteArrayUtil.byteArrayToInt(bytes, pos);
            pos += 4;
        }
        // The trailing int sits at byte 28 of the block when big is false and at byte 36 when it
        // is true.
        this.nationalDebtRatio = ByteArrayUtil.byteArrayToInt(bytes, pos);
    }
}
