package com.selrobex.sdk.message.entity;

import com.selrobex.sdk.message.use.DtkConfig;
import com.selrobex.sdk.message.utils.ByteArrayTool;
import com.selrobex.sdk.message.utils.ByteArrayUtil;

/**
 * <p>Title: SpotRealTime</p>
 * <p>Description:现货实时行情</p>
 */
public class SpotRealTime extends AbstractRealTimeData {

    /**
     * Five bid and five offer units of 8 bytes each, plus fourteen 4-byte fields: 10 × 8 + 14 × 4
     * = 136. The fourteen include totalAmount, which is only read when the protocol type is not
     * 64.
     */
    public static final int LENGTH = SpotRealTime_OrderUnit.LENGTH * 10 + 56;

    /**
     * Book depth per side. It sizes both arrays and both read loops.
     */
    private final int SPOT_BS_NR = 5;

    private long avgPrice;

    private SpotRealTime_OrderUnit[] bid = new SpotRealTime_OrderUnit[SPOT_BS_NR];

    private long jieSuanPrice;

    private SpotRealTime_OrderUnit[] offer = new SpotRealTime_OrderUnit[SPOT_BS_NR];

    private long orderAmount;

    private long position;

    private long preJieSuanPrice;

    private long prevPosition;

    private long reserved;

    /**
     * 构造.
     *  @param bytes
     *            字节流
     */
    public SpotRealTime(byte[] bytes, int offset) throws Exception {
        super();
        // No bounds check is made here, so bytes must hold every field from offset onward.
        int pos = offset;

        this.open = ByteArrayTool.byteArrayToInt(bytes, pos);
        pos += 4;
        this.maxPrice = ByteArrayTool.byteArrayToInt(bytes, pos);
        pos += 4;
        this.minPrice = ByteArrayTool.byteArrayToInt(bytes, pos);
        pos += 4;
        this.newPrice = ByteArrayTool.byteArrayToInt(bytes, pos);
        pos += 4;
        this.total = ByteArrayTool.byteArrayToInt_unsigned(bytes, pos);
        pos += 4;
        this.position = ByteArrayTool.byteArrayToInt_unsigned(bytes, pos);
        pos += 4;
        // the 64-bit protocol carries no total amount field here
        if(DtkConfig.getInstance().getProtocolType() != 64) {
          this.totalAmount = ByteArrayUtil.byteArrayToFloat(bytes, pos);
          pos += 4;
        }
        // All five bid units come before any offer unit. Index 0 of each array is the level that
        // initData copies.
        for (int i = 0; i < SPOT_BS_NR; i++) {
            this.bid[i] = new SpotRealTime_OrderUnit(bytes, pos);
            pos += SpotRealTime_OrderUnit.LENGTH;
        }
        for (int i = 0; i < SPOT_BS_NR; i++) {
            this.offer[i] = new SpotRealTime_OrderUnit(bytes, pos);
            pos += SpotRealTime_OrderUnit.LENGTH;
        }
        this.avgPrice = ByteArrayTool.byteArrayToInt(bytes, pos);
        pos += 4;
        this.preJieSuanPrice = ByteArrayTool.byteArrayToInt(bytes, pos);
        pos += 4;
        this.jieSuanPrice = ByteArrayTool.byteArrayToInt(bytes, pos);
        pos += 4;
        this.orderAmount = ByteArrayTool.byteArrayToInt_unsigned(bytes, pos);
        pos += 4;
        this.prevPosition = ByteArrayTool.byteArrayToInt_unsigned(bytes, pos);
        pos += 4;
        this.reserved = ByteArrayTool.byteArrayToInt(bytes, pos);
        pos += 4;
        // This is the last field, so pos is not advanced.
        this.hand = ByteArrayTool.byteArrayToInt(bytes, pos);

        // This must run after both loops, because it reads bid[0] and offer[0].
        initData();
    }

    private void initData() {
        // The int cast keeps only the low 32 bits of the long price and quantity.
        this.sellPrice1 = (int) offer[0].getPrice();
        this.sellCount1 = (int) offer[0].getQty();

        this.buyPrice1 = (int) bid[0].getPrice();
        this.buyCount1 = (int) bid[0].getQty();
    }

    /**
     * 返回 平均价
     *
     * @return the avgPrice
     */
    public long getAvgPrice() {
        return avgPrice;
    }

    /**
     * 返回 买方工单队列
     *
     * @return the bid
     */
    public SpotRealTime_OrderUnit[] getBid() {
        // Returns the internal array, so changes made by the caller show in this object.
        return bid;
    }

    /**
     * 返回 结算价
     *
     * @return the jieSuanPrice
     */
    public long getJieSuanPrice() {
        return jieSuanPrice;
    }

    /**
     * 返回 卖方工单队列
     *
     * @return the offer
     */
    public SpotRealTime_OrderUnit[] getOffer() {
        return offer;
    }

    /**
     * 返回 成交单量
     *
     * @return the orderAmount
     */
    public long getOrderAmount() {
        return orderAmount;
    }

    /**
     * 返回 客户仓
     *
     * @return the position
     */
    public long getPosition() {
        return position;
    }

    /**
     * 返回 昨结算价
     *
     * @return the preJieSuanPrice
     */
    public long getPreJieSuanPrice() {
        return preJieSuanPrice;
    }

    /**
     * 返回 昨日仓
     *
     * @return the prevPosition
     */
    public long getPrevPosition() {
        return prevPosition;
    }

    /**
     * 返回 Reserved
     *
     * @return the reserved
     */
    public long getReserved() {
        return reserved;
    }

    /**
     * set 平均价
     *
     * @param avgPrice
     *            the avgPrice to set
     */
    public void setAvgPrice(long avgPrice) {
        this.avgPrice = avgPrice;
    }

    /**
     * set 买方工单队列
     *
     * @param bid
     *            the bid to set
     */
    public void setBid(SpotRealTime_OrderUnit[] bid) {
        // This only replaces the array. buyPrice1 and buyCount1 keep the values set in the
        // constructor, and setOffer behaves the same way for the sell side.
        this.bid = bid;
    }

    /**
     * set 结算价
     *
     * @param jieSuanPrice
     *            the jieSuanPrice to set
     */
    public void setJieSuanPrice(long jieSuanPrice) {
        this.jieSuanPrice = jieSuanPrice;
    }

    /**
     * set 卖方工单队列
     *
     * @param offer
     *            the offer to set
     */
    public void setOffer(SpotRealTime_OrderUnit[] offer) {
        this.offer = offer;
    }

    /**
     * set 成交单量
     *
     * @param orderAmount
     *            the orderAmount to set
     */
    public void setOrderAmount(long orderAmount) {
        this.orderAmount = orderAmount;
    }

    /**
     * set 客户仓
     *
     * @param position
     *            the position to set
     */
    public void setPosition(long position) {
        this.position = position;
    }

    /**
     * set 昨结算价
     *
     * @param preJieSuanPrice
     *            the preJieSuanPrice to set
     */
    public void setPreJieSuanPrice(long preJieSuanPrice) {
        this.preJieSuanPrice = preJieSuanPrice;
    }

    /**
     * set 昨日仓
     *
     * @param prevPosition
     *            the prevPosition to set
     */
    public void setPrevPosition(long prevPosition) {
        this.prevPosition = prevPosition;
    }

    /**
     * set Reserved
     *
     * @param reserved
     *            the reserved to set
     */
    public void setReserved(long reserved) {
        this.reserved = reserved;
    }

    @Override
    public int getLength() {
        return DtkConfig.getInstance().getProtocolType() != 64 ? LENGTH : LENGTH - 4;
    }
}
