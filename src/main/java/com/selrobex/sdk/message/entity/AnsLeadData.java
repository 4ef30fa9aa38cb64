/*
 * Parses a linked-index answer. After the data head it reads one real-time record, whose concrete
 * type comes from the head's private key, then a history count and that many fixed 16-byte lead
 * entries. The real-time record's own length decides where the history part begins.
 */
package com.selrobex.sdk.message.entity;

import com.selrobex.sdk.message.utils.ByteArrayTool;

import java.util.ArrayList;
import java.util.List;

/**
 * 联动指数返回数据
 *
 */
public class AnsLeadData extends AnswerData {
    private short alignment;
    private AbstractRealTimeData realTime;
    private short historyLength;
    private List<StockLeadData> stockLeadDataList;

    public AnsLeadData(byte[] data) throws Exception {
        this(data, 0);
    }

    public AnsLeadData(byte[] data, int offset) throws Exception {


        this.dataHead = new DataHead(data, offset);

        int start = offset + DataHead.LENGTH;

        // The factory picks the record type from the private key, so the record's length and
        // therefore all later offsets depend on that key.
        realTime = AbstractRealTimeData.createEntity(dataHead.getPrivateKey(), data, start);
        start += realTime.getLength();

        historyLength = ByteArrayTool.byteArrayToShort(data, start);
        // The count takes four bytes on the wire, of which only the first two are read as the
        // value.
        start += 4;
        stockLeadDataList = new ArrayList<StockLeadData>();
        for (int i = 0; i < historyLength; ++i) {
            StockLeadData ld = new StockLeadData(data, start);
            stockLeadDataList.add(ld);
            // Each lead entry is 16 bytes; for example, historyLength 5 means the history part
            // covers 80 bytes.
            start += 16;
        }
    }

    public short getHistoryLength() {
        return historyLength;
    }

    public AbstractRealTimeData getRealTime() {
        return realTime;
    }

    public List<StockLeadData> getStockLeadDataList() {
        return stockLeadDataList;
    }

    public void setHistoryLength(short historyLength) {
        this.historyLength = historyLength;
    }

    public void setRealTime(AbstractRealTimeData realTime) {
        this.realTime = realTime;
    }

    public void setStockLeadDataList(List<StockLeadData> stockLeadDataList) {
        this.stockLeadDataList = stockLeadDataList;
    }
}
