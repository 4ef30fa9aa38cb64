/*
 * Parses a historical trend answer by building the data head itself and then passing the head's
 * private key to HisTrendData, which reads the body that follows the head.
 */
package com.selrobex.sdk.message.entity;

public class AnsHisTrend extends AnswerData {
    private HisTrendData hisTrendData;

    public AnsHisTrend(byte[] data) throws Exception {
        this(data, 0);
    }

    public HisTrendData getHisTrendData() {
        return hisTrendData;
    }

    public AnsHisTrend(byte[] data, int offset) throws Exception {


        // The head is created here rather than by a super call with the bytes, because its private
        // key must be known before the body can be parsed.
        this.dataHead = new DataHead(data, offset);
        hisTrendData = new HisTrendData(data, offset + DataHead.LENGTH, dataHead.getPrivateKey());

    }

}
