/*
 * Parses a login answer: after the data head it reads a 2-byte size and a 2-byte error code, then
 * copies every remaining byte of the buffer into the result array. A second constructor builds an
 * answer from an error code alone.
 */
package com.selrobex.sdk.message.entity;

import com.selrobex.sdk.message.utils.ByteArrayUtil;

public class AnsLogin extends AnswerData {

	public short getError() {
		return error;
	}

	private short alignment;
	private int size;
    private short error;
    private byte[] result;

    public AnsLogin(int errorCode) {
        super(errorCode);
    }

    /**
     * The result copy runs to the end of rev, not to a length taken from the message, so any bytes
     * after this answer in the buffer become part of the result.
     */
    public AnsLogin(byte[] rev, int start) {
        super(rev, start);
        int p = start + DataHead.LENGTH;

        size = ByteArrayUtil.byteArrayToShort(rev, p);
        p += 2;

        error = ByteArrayUtil.byteArrayToShort(rev, p);

        p += 2;
        int length = rev.length - p;
        result = new byte[length];
        System.arraycopy(rev, p, result, 0, length);

    }

    public byte[] getResult() {
        return result;
    }

}
