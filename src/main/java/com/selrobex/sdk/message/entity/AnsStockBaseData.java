/*
 * Parses stock base data: after the 16-byte head it reads a 2-byte count, a version byte and a
 * record-size byte, then that many StockInfo records. getStockInfo finds a record by code with a
 * linear scan.
 */
package com.selrobex.sdk.message.entity;

import com.selrobex.sdk.message.utils.ByteArrayTool;

import java.util.ArrayList;
import java.util.List;

public class AnsStockBaseData extends AnswerData {
    private short mSize; // 数据个数
    private byte version; // 版本号
    private byte mStructSize; //结构体大小

    private List<StockInfo> stockInfoList;

    public AnsStockBaseData(byte[] value, int offset) throws Exception {
        super(value, offset);
        int start = offset + 16;
        mSize= ByteArrayTool.byteArrayToShort(value,start);
        start+=2;

        version = value[start];
        start += 1;

        mStructSize = value[start];
        start += 1;

        stockInfoList = new ArrayList<StockInfo>();
        for (int i = 0; i < mSize; ++i) {
            StockInfo stockInfo = new StockInfo(value,start);
            // Each record is the declared size plus 8 bytes; for example, a struct size of 24
            // steps 32 bytes per record.
            start+= mStructSize+8;
            stockInfoList.add(stockInfo);
        }
    }

    public short getSize() {
        return mSize;
    }

    /**
     * Returns the first record whose code equals the argument, or null when nothing matches.
     */
    public StockInfo getStockInfo(String code){
        StockInfo stockInfo = null;
        for (int i = 0; i < stockInfoList.size(); i++) {
            StockInfo temp = stockInfoList.get(i);
            if(temp.getCode().equals(code)){
                stockInfo = temp;
                break;
            }
        }
        return stockInfo;
    }

    public List<StockInfo> getStockInfoList() {
        return stockInfoList;
    }

    public byte getStructSize() {
        return mStructSize;
    }

    public byte getVersion() {
        return version;
    }
}
