package com.selrobex.sdk.message.entity;

import com.selrobex.sdk.message.utils.ByteArrayUtil;

/**
 * 委托单元
 */
public class OrderUnit {

	public static final int LENGTH = 8;

	/**
	 * 委托价
	 */
	private int price;

	/**
	 * 委托股数
	 */
	private float qty;

	/**
	 * Leaves price and qty at 0.
	 */
	public OrderUnit() {

	}

	public OrderUnit(byte[] data) throws Exception {
		this(data, 0);
	}

	/**
	 * 构造函数
	 * @param data byte array
	 * @param off 数组偏移量
	 * @throws Exception Exception
	 */
	public OrderUnit(byte[] data, int off) throws Exception {
		// Throws if fewer than 8 bytes remain.
		if (data.length < off + LENGTH) {
			throw new Exception("Can't Constructs OrderUnit Object");
		}

		this.price = ByteArrayUtil.byteArrayToInt(data, off);
		off += 4;

		this.qty = ByteArrayUtil.byteArrayToFloat(data, off);
	}

	/**
	 * 委托价
	 * @return 此档委托价
	 */
	public int getPrice() {
		return this.price;
	}

	/**
	 * 委托股数
	 * @return 此档委托股数
	 */
	public float getQty() {
		return this.qty;
	}
}
