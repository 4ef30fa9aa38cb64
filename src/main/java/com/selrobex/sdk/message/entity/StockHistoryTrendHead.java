package com.selrobex.sdk.message.entity;

import com.selrobex.sdk.message.use.DtkConfig;
import com.selrobex.sdk.message.utils.ByteArrayTool;
import com.selrobex.sdk.message.utils.ByteArrayUtil;

/**
 * <p>Title: StockHistoryTrendHead</p>
 * <p>Description:历史分钟走势数据结构头 </p>
 *
 */
public class StockHistoryTrendHead {
    /**
     * 请求走势的时间
     */
    private int requestDate;

    /**
     * 昨收
     */
    private int preClosePrice;

    /**
     * 数据集合
     */
    private AbstractRealTimeData realTime;

    /**
     * 走势结构的具体个数
     */
    private short size;

    /**
     * 构造.
     *  @param bytes
     *            字节流
     */
    public StockHistoryTrendHead(byte[] bytes, CodeInfo info) throws Exception {
        this(bytes, 0, info);
    }

    /**
     * 获得当前数据块长度
     *
     * @return 数据块长度
     */
    public static int getLength() {
        // Two bytes beyond the fields read: 4+4+160+2 = 170 of 172, or 4+4+112+2 = 122 of 124.
        return DtkConfig.getInstance().getProtocolType() == 64?172:124;
    }

    /**
     * 返回 昨收
     *
     * @return the preClosePrice to get
     */
    public int getPreClosePrice() {
        return preClosePrice;
    }

    /**
     * 返回 数据集合
     *
     * @return the realTime to get
     */
    public AbstractRealTimeData getRealTime() {
        return realTime;
    }

    /**
     * 返回 请求走势的时间
     *
     * @return the requestDate to get
     */
    public int getRequestDate() {
        return requestDate;
    }

    /**
     * 返回 走势结构的具体个数
     *
     * @return the size to get
     */
    public short getSize() {
        return size;
    }

    /**
     * set 昨收
     *
     * @param preClosePrice
     *            the preClosePrice to set
     */
    public void setPreClosePrice(int preClosePrice) {
        this.preClosePrice = preClosePrice;
    }

    /**
     * set 数据集合
     *
     * @param realTime
     *            the realTime to set
     */
    public void setRealTime(AbstractRealTimeData realTime) {
        this.realTime = realTime;
    }

    /**
     * set 请求走势的时间
     *
     * @param requestDate
     *            the requestDate to set
     */
    public void setRequestDate(int requestDate) {
        this.requestDate = requestDate;
    }

    /**
     * set 走势结构的具体个数
     *
     * @param size
     *            the size to set
     */
    public void setSize(short size) {
        this.size = size;
    }

    public StockHistoryTrendHead(byte[] bytes, int offset, CodeInfo info) throws Exception {
        // No bounds check is made here, so bytes must hold the whole head from offset.
        int pos = offset;

        this.requestDate = ByteArrayTool.byteArrayToInt(bytes, pos);
        pos += 4;
        this.preClosePrice = ByteArrayTool.byteArrayToInt(bytes, pos);
        pos += 4;

        // The entity type comes from info. The step after it is a fixed 160 or 112 bytes chosen by
        // protocol type, not the entity's own length.
        this.realTime = AbstractRealTimeData.createEntity(info, bytes, pos);
        pos += (DtkConfig.getInstance().getProtocolType() == 64?160:112);

        // size is a short, so it cannot exceed 32767.
        this.size = ByteArrayUtil.byteArrayToShort(bytes, pos);
    }
}
