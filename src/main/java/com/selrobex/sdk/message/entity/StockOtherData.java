package com.selrobex.sdk.message.entity;

import com.selrobex.sdk.message.use.DtkConfig;
import com.selrobex.sdk.message.utils.ByteArrayTool;
import com.selrobex.sdk.message.utils.ByteArrayUtil;

/**
 * <p>Title: StockOtherData</p>
 * <p>Description:其他信息 </p>
 *
 */
public class StockOtherData {
    /**
     * Two 2-byte time fields, three 4-byte values and two 4-byte ints: 2+2+4+4+4+4+4 = 24.
     */
    public static final int LENGTH = 24;

    /**
     * The three values widen to 8 bytes under protocol 64: 2+2+8+8+8+4+4 = 36.
     */
    public static final int LENGTH_INT64 = 36;

    /**
     * 时间戳
     */
    private int time;

    /**
     * 时间戳的小数部分
     */
    private short second;

    /**
     * 最新价
     */
    private long current;

    /**
     * 外盘
     */
    private long outside;

    /**
     * 内盘
     */
    private long inside;

    /**
     * 交易状态 1:开盘前 0x:表示中午休盘 3:收盘 4:已处理 5:波动性中断开始 6:波动性中断结束
     */
    private byte tradeState;

    /**
     * 绿盘
     */
    private int data1;

    /**
     * 红盘
     */
    private int data2;

    public StockOtherData(){}

    /**
     * Returns the same values as LENGTH_INT64 and LENGTH, chosen by protocol type.
     */
    public static int getLength(){
        return DtkConfig.getInstance().getProtocolType() == 64?36:24;
    }

    /**
     * 返回 最新价
     *
     * @return the current to get
     */
    public long getCurrent() {
        return current;
    }

    /**
     * 返回 绿盘
     *
     * @return the data1 to get
     */
    public int getData1() {
        return data1;
    }

    /**
     * 返回 红盘
     *
     * @return the data2 to get
     */
    public int getData2() {
        return data2;
    }

    /**
     * 返回 内盘
     *
     * @return the inside to get
     */
    public long getInside() {
        return inside;
    }

    /**
     * 返回 外盘
     *
     * @return the outside to get
     */
    public long getOutside() {
        return outside;
    }

    /**
     * 返回 时间戳的小数部分
     *
     * @return the second to get
     */
    public short getSecond() {
        return second;
    }

    /**
     * 返回 时间戳
     *
     * @return the time to get
     */
    public int getTime() {
        return time;
    }

    /**
     * 返回 交易状态 1:开盘前 0x:表示中午休盘 3:收盘 4:已处理 5:波动性中断开始 6:波动性中断结束
     *
     * @return the tradeState to get
     */
    public byte getTradeState() {
        return tradeState;
    }

    /**
     * set 最新价
     *
     * @param current
     *            the current to set
     */
    public void setCurrent(int current) {
        // These setters take int although current, inside and outside are long, so only parsing
        // can store values beyond the int range.
        this.current = current;
    }

    /**
     * set 绿盘
     *
     * @param data1
     *            the data1 to set
     */
    public void setData1(int data1) {
        this.data1 = data1;
    }

    /**
     * set 红盘
     *
     * @param data2
     *            the data2 to set
     */
    public void setData2(int data2) {
        this.data2 = data2;
    }

    /**
     * set 内盘
     *
     * @param inside
     *            the inside to set
     */
    public void setInside(int inside) {
        this.inside = inside;
    }

    /**
     * set 外盘
     *
     * @param outside
     *            the outside to set
     */
    public void setOutside(int outside) {
        this.outside = outside;
    }

    /**
     * set 时间戳的小数部分
     *
     * @param second
     *            the second to set
     */
    public void setSecond(short second) {
        this.second = second;
    }

    /**
     * set 时间戳
     *
     * @param time
     *            the time to set
     */
    public void setTime(int time) {
        this.time = time;
    }

    /**
     * set 交易状态 1:开盘前 0x:表示中午休盘 3:收盘 4:已处理 5:波动性中断开始 6:波动性中断结束
     *
     * @param tradeState
     *            the tradeState to set
     */
    public void setTradeState(byte tradeState) {
        this.tradeState = tradeState;
    }

    public StockOtherData(byte[] bytes) throws Exception {
        this(bytes, 0);
    }

    public StockOtherData(byte[] bytes, int offset) throws Exception {
        if (bytes.length < offset + getLength()) {
            throw new Exception("Can't Construct StockOtherData Object");
        }

        int pos = offset;

        // Only 2 bytes are read into the int time field.
        this.time = ByteArrayUtil.byteArrayToShort(bytes, pos);
        pos += 2;
        this.second = ByteArrayUtil.byteArrayToShort(bytes, pos);
        pos += 2;
        // The protocol type is read once per field. All three branches must agree, or every later
        // offset shifts.
        if(DtkConfig.getInstance().getProtocolType() == 64) {
            this.current = ByteArrayTool.byteArrayToLong(bytes, pos);
            pos += 8;
        }else {
            this.current = ByteArrayUtil.byteArrayToInt(bytes, pos);
            pos += 4;
        }
        if(DtkConfig.getInstance().getProtocolType() == 64) {
            this.outside = ByteArrayTool.byteArrayToLong(bytes, pos);
            pos += 8;
        }else {
            this.outside = ByteArrayUtil.byteArrayToInt(bytes, pos);
            pos += 4;
        }
        if(DtkConfig.getInstance().getProtocolType() == 64) {
            this.inside = ByteArrayTool.byteArrayToLong(bytes, pos);
            pos += 8;
        }else {
            this.inside = ByteArrayUtil.byteArrayToInt(bytes, pos);
            pos += 4;
        }
        // tradeState shares its first byte with data1
        this.tradeState = bytes[pos];
        // Because pos is unchanged, data1 is read from the same 4 bytes as tradeState. Which of
        // its bytes equals tradeState depends on ByteArrayUtil's byte order.
        this.data1 = ByteArrayUtil.byteArrayToInt(bytes, pos);
        pos += 4;
        // This is the last field, so pos is not advanced.
        this.data2 = ByteArrayUtil.byteArrayToInt(bytes, pos);
    }
}
