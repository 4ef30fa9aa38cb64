/*
 * Parses a composite ranking answer: after the shared answer head it reads the ranking type, the
 * entry count and a minute count, then a run of fixed 16-byte ranking entries. Each entry's code
 * is gathered into an array in wire order, and that array and the entry list are then handed
 * together to CommUtil.settingNeedCalc. The parsed fields stay readable through getters, and the
 * raw bytes stay available through getStream.
 */
package com.selrobex.sdk.message.entity;

import com.selrobex.sdk.message.utils.ByteArrayUtil;
import com.selrobex.sdk.message.utils.CommUtil;

import java.util.ArrayList;

/**
 * 综合排名返回数据
 *
 */
public class AnsGeneralSort extends AnswerData {

    /**
     * Kind of ranking, taken from the first two bytes after the head.
     */
    private short sortType;
    /**
     * Number of 16-byte entries that follow the header; the loop below reads exactly this many.
     */
    private short size;
    private short minuteCount;

    ArrayList<GeneralSortData> sortDatas;

    private byte[] stream;

    public AnsGeneralSort(byte[] rev) throws Exception {
        this(rev, 0);
        stream = rev;
    }

    private void addGeneralSortData(GeneralSortData generalSortData) {
        sortDatas.add(generalSortData);
    }

    public short getMinuteCount() {
        return minuteCount;
    }

    public short getSize() {
        return size;
    }

    public ArrayList<GeneralSortData> getSortDatas() {
        return sortDatas;
    }

    public short getSortType() {
        return sortType;
    }

    @Override
    public byte[] getStream() {
        return stream;
    }

    public void setMinuteCount(short minuteCount) {
        this.minuteCount = minuteCount;
    }


    public void setSortType(short sortType) {
        this.sortType = sortType;
    }

    /**
     * Header layout after the head: sortType (2 bytes), size (2), two skipped 2-byte fields, then
     * minuteCount (2), so entries begin 10 bytes past the head; for example, size 3 means the
     * entries fill the next 48 bytes.
     */
    public AnsGeneralSort(byte[] rev, int start) throws Exception {
        super(rev, start);
        int position = start + DataHead.LENGTH;

        sortType = ByteArrayUtil.byteArrayToShort(rev, position);
        position += 2;
        size = ByteArrayUtil.byteArrayToShort(rev, position);
        position += 2; //结构体大小
        position += 2; //保留字段
        minuteCount = ByteArrayUtil.byteArrayToShort(rev, position);
        position += 2;

        // The code array is filled in the same order as sortDatas, so index i in one matches index
        // i in the other when both go to settingNeedCalc.
        sortDatas = new ArrayList<GeneralSortData>(size);
        String[] addArray = new String[size];
        for (int i = 0; i < size; i++) {
            GeneralSortData gsd = new GeneralSortData(rev, position);
            addArray[i] = gsd.getCodeInfo().getCode();
            // The step is fixed rather than taken from the entry, so each entry must be exactly 16
            // bytes on the wire.
            position += 16;
            addGeneralSortData(gsd);
        }
        CommUtil.settingNeedCalc(addArray, sortDatas);
        stream = rev;
    }
}
