/*
 * Parses a real-time quote answer. After a 16-byte head it reads an entry count and skips two
 * reserved bytes, then parses that many records, either basic or extended depending on a flag. If
 * the bytes left over hold exactly one 80-byte after-hours block per stock, each block is matched
 * by code to its parsed record and attached to it. The codes, in wire order, go to
 * CommUtil.settingNeedCalc together with the record list; lookup methods find a record by CodeInfo
 * or by code string.
 */
package com.selrobex.sdk.message.entity;

import android.text.TextUtils;

import com.selrobex.sdk.message.utils.ByteArrayUtil;
import com.selrobex.sdk.message.utils.CommUtil;

import java.util.ArrayList;

/**
 * 请求实时行情返回数据
 *
 */
public class AnsRealTime extends AnswerData {

    private short reserved; //保留字节

    private ArrayList<RealTimeData> realTimeData;  //实时数据

    public AnsRealTime(byte[] rev) throws Exception {
        this(rev, 0);
    }

    private void addRealTimeData(RealTimeData renewData) {
        realTimeData.add(renewData);
    }

    public ArrayList<RealTimeData> getRealTimeData() {
        return realTimeData;
    }

    protected short getReserved() {
        return reserved;
    }

    public short getSize() {
        return size;
    }

    protected void setSize(short size) {
        this.size = size;
    }

    public AnsRealTime(byte[] data, int offset) throws Exception {
        this(data, offset, false);
    }

    /**
     * Linear scan that returns the first record whose CodeInfo equals the argument; it returns
     * null for a null argument, an empty list or no match.
     */
    public RealTimeData getRealTimeData(CodeInfo codeInfo) {
        RealTimeData realTimeData = null;
        if(codeInfo == null){
            return realTimeData;
        }
        if(this.realTimeData != null && this.realTimeData.size() > 0){
            for (int i = 0; i < this.realTimeData.size(); i++) {
                RealTimeData realtimeTemp = this.realTimeData.get(i);
                if(codeInfo.equals(realtimeTemp.getCodeInfo())){
                    realTimeData = realtimeTemp;
                    break;
                }
            }
        }
        return realTimeData;
    }

    /**
     * Same scan keyed by the code string; a null or empty code returns null at once, and the first
     * record with an equal code wins.
     */
    public RealTimeData getRealTimeData(String YrCode) {
        RealTimeData realTimeData = null;
        if(YrCode == null || YrCode.length() == 0){
            return realTimeData;
        }
        if(this.realTimeData != null && this.realTimeData.size() > 0){
            for (int i = 0; i < this.realTimeData.size(); i++) {
                RealTimeData realtimeTemp = this.realTimeData.get(i);
                if(YrCode.equals(realtimeTemp.getCodeInfo().getCode())){
                    realTimeData = realtimeTemp;
                    break;
                }
            }
        }
        return realTimeData;
    }

    private short size; //实时数据大小

    /**
     * The flag chooses RealTimeExtData over RealTimeData for every entry; the subclass
     * AnsRealTimeExt passes true.
     */
    public AnsRealTime(byte[] data, int offset, boolean isExtendedReal) throws Exception {

        super(data, offset);
        // 16 is the data head length, so the count begins right after the head.
        int start = offset + 16;

        size = ByteArrayUtil.byteArrayToShort(data, start);

        start += 2;
        start += 2;
        realTimeData = new ArrayList<RealTimeData>(size);
        String[] addArray = new String[size];
        for (int i = 0; i < size; i++) {
            RealTimeData rtd;
            if (isExtendedReal) {
                rtd = new RealTimeExtData(data, start);
            } else {
                rtd = new RealTimeData(data, start);
            }
            // Records can vary in length, so the cursor moves by each record's own getLength.
            start += rtd.getLength();
            addArray[i] = rtd.getCodeInfo().getCode();
            addRealTimeData(rtd);
        }
        //剩余数据长度 / 盘后数据固定长度(80) = 股票个数 时,解析盘后数据
        if ((data.length - start) / 80 == size) {
            for (int i = 0; i < size; i++) {
                YRStockAfterRealTimeExt afterRealTimeExt = new YRStockAfterRealTimeExt(data, start);
                start += afterRealTimeExt.getLength();
                if (afterRealTimeExt.getCodeInfo() != null) {
                    String code = afterRealTimeExt.getCodeInfo().getCode();
                    if (!TextUtils.isEmpty(code)) {
                        // Blocks are matched by code, not by position, so they attach correctly
                        // even when their order differs from the records; a block is dropped when
                        // its code has no record or when that record's data is not a
                        // StockRealTimeExt.
                        RealTimeData realTimeData = getRealTimeData(code);
                        if (realTimeData != null &&
                                realTimeData.getData() instanceof StockRealTimeExt) {
                            ((StockRealTimeExt) realTimeData.getData()).setStockAfterRealTimeExt(afterRealTimeExt);
                        }
                    }
                }
            }
        }

        CommUtil.settingNeedCalc(addArray, realTimeData);
    }
}
