/*
 * Parses a code-table update time answer: a 2-byte error code right after the 16-byte head,
 * followed by a long update time.
 */
package com.selrobex.sdk.message.entity;

import com.selrobex.sdk.message.utils.ByteArrayTool;
import com.selrobex.sdk.message.utils.ByteArrayUtil;

public class AnsSysCodeTime extends AnswerData {

	public AnsSysCodeTime(byte[] rev) {
		this(rev, 0);

	}

	public AnsSysCodeTime(byte[] rev, int start) {
		super(rev, start);
		int p = start + 16; // DataHead 长度固定为16

		errorCode = ByteArrayUtil.byteArrayToShort(rev, p);
		p += 2;
		mUpdateTime = ByteArrayTool.byteArrayToLong(rev,p);
	}

	public short getErrorCode() {
		return errorCode;
	}

	@Override
	public byte[] getStream() {
		return stream;
	}

	public long getUpdateTime() {
		return mUpdateTime;
	}

	private long mUpdateTime;
	private short errorCode;
}
