/*
 * Reads a 40-byte block of five unsigned 4-byte buy counts followed by five unsigned 4-byte sell
 * counts. The counts are stored as Long so values above the signed int range stay positive. The
 * getters return the internal arrays, so a caller's writes to them show up in this object.
 */
package com.selrobex.sdk.message.entity;

import com.selrobex.sdk.message.utils.ByteArrayTool;

public class HKStockRealTimeExt_BSOrder {

	public static final int LENGTH = 40;

	private Long[] buyCount = new Long[5];
	private Long[] sellCount = new Long[5];
	private static final int EXT_ORDER_COUNT = 5;
	public HKStockRealTimeExt_BSOrder(byte[] data) throws Exception {
		this(data, 0);
	}

	public HKStockRealTimeExt_BSOrder(byte[] data, int offset) throws Exception {
		// The length check runs before any read, so a short buffer throws instead of filling the
		// arrays partway.
		if (data.length < offset + LENGTH) {
			throw new Exception("Can't Constructs HKBSOrder Object");
		}

		int i;
		for (i = 0; i < EXT_ORDER_COUNT; ++i) {
			this.buyCount[i] = ByteArrayTool.byteArrayToInt_unsigned(data, offset);
			offset += 4;
		}
		
		for (i = 0; i < EXT_ORDER_COUNT; ++i) {
			this.sellCount[i] = ByteArrayTool.byteArrayToInt_unsigned(data, offset);
			offset += 4;
		}
	}

	/**
	 * 得到买方6档的委托股数
	 * @return 委托股数
	 */
	public Long[] getBuyCount6To10() {
		return this.buyCount;
	}
	
	public int getLength() {
		return LENGTH;
	}

	/**
	 * 得到卖方6档的委托股数
	 * @return 委托股数
	 */
	public Long[] getSellCount6To10() {
		return this.sellCount;
	}

}
