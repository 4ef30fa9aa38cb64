/*
 * Parses one 16-byte item of a sort reply: an 8-byte CodeInfo, then a 4-byte newPrice and a 4-byte
 * value read as signed ints. Both constructors delegate to unpack, which reads at offset, offset +
 * 8 and offset + 12.
 */
package com.selrobex.sdk.message.entity;

import com.selrobex.sdk.message.use.CommData;
import com.selrobex.sdk.message.utils.ByteArrayUtil;

/**
 * 泛排序收到的数据 排序的项目
 */
public class GeneralSortData extends CommData {

	
	public static final int LENGTH = 16;

	private CodeInfo codeInfo;

	private int newPrice;

	private int value;

	public GeneralSortData(byte[] data) throws Exception {
		this.unpack(data, 0);
	}

	public GeneralSortData(byte[] data, int offset) throws Exception {
		this.unpack(data, offset);
	}

	private void unpack(byte[] data, int offset) throws Exception {
		
		this.codeInfo = new CodeInfo(data, offset);
		offset += 8;

		this.newPrice = ByteArrayUtil.byteArrayToInt(data, offset);
		offset += 4;

		this.value = ByteArrayUtil.byteArrayToInt(data, offset);
	}

	@Override
	public String getCode() {
		// A null codeInfo gives a null code instead of throwing.
		if (this.codeInfo != null) {
			return this.codeInfo.getCode();
		}
		return null;
	}

	public CodeInfo getCodeInfo() {
		return this.codeInfo;
	}

	public int getNewPrice() {
		return this.newPrice;
	}

	public int getLength() {
		return LENGTH;
	}

	public int getValue() {
		return this.value;
	}
}
