package com.selrobex.sdk.message.entity;

import com.selrobex.sdk.message.api.protocol.AnsInterface;

/**
 * One decoded answer: the 16-byte DataHead and the whole packet bytes, which the typed answers
 * (AnsRealTime, AnsDayData...) parse further.
 */
public class AnswerData implements AnsInterface {

    protected DataHead dataHead;
    protected byte[] stream;
    /** Set when the answer stands for an error rather than data. */
    protected int errorCode;

    public AnswerData() {
    }

    public AnswerData(int errorCode) {
        this.errorCode = errorCode;
    }

    public AnswerData(byte[] stream, int offset) {
        this.stream = stream;
        this.dataHead = new DataHead(stream, offset);
    }

    public DataHead getDataHead() {
        return dataHead;
    }

    public byte[] getStream() {
        return stream;
    }

    @Override
    public String toString() {
        return "AnswerData[type=" + (dataHead == null ? -1 : dataHead.getType())
                + ", key=" + (dataHead == null ? -1 : dataHead.getKey())
                + ", length=" + (stream == null ? 0 : stream.length) + "]";
    }
}
