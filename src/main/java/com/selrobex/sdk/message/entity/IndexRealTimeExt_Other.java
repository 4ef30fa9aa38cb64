/*
 * Reads a 32-byte block: three 8-byte code strings, then two unsigned 4-byte counts for rise and
 * fall (8 × 3 + 4 + 4 = 32). The strings are decoded with the platform default charset and keep
 * any padding bytes the block contains.
 */
package com.selrobex.sdk.message.entity;

import com.selrobex.sdk.message.utils.ByteArrayTool;

public class IndexRealTimeExt_Other {

	public static final int LENGTH = 32;

	private String riseCode; //8
	private String fallCode; //8
	private String classifiedCode; //8

	private long rise;
	private long fall;

	public IndexRealTimeExt_Other(byte[] data) throws Exception {
		this(data, 0);
	}

	public IndexRealTimeExt_Other(byte[] data, int offset) throws Exception {
		// This constructor does no length check; a short array makes the String constructor throw
		// an index exception.
		this.riseCode = new String(data, offset, 8);
		offset += 8;

		this.fallCode = new String(data, offset, 8);
		offset += 8;

		this.classifiedCode = new String(data, offset, 8);
		offset += 8;

		this.rise = ByteArrayTool.byteArrayToInt_unsigned(data, offset);
		offset += 4;

		this.fall = ByteArrayTool.byteArrayToInt_unsigned(data, offset);
	}

	public String getClassifiedCode() {
		return this.classifiedCode;
	}

	public long getFall() {
		return this.fall;
	}

	public String getFallCode() {
		return this.fallCode;
	}

	public long getRise() {
		return this.rise;
	}

	public String getRiseCode() {
		return this.riseCode;
	}

	public int getLength() {
		return LENGTH;
	}

	/**
	 * An int argument widens with its sign, so a negative value stays negative here, whereas a
	 * parsed value is always read unsigned.
	 */
	public void setFall(int fall) {
		this.fall = fall;
	}
}
