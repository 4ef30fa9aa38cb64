/*
 * Parses a 128-byte extended real-time record. A YRHKStockRealTimeData block comes first and is
 * followed by a HKStockRealTimeExt_BSOrder block of five buy and five sell counts. The first 88
 * bytes are also kept as a raw copy. initData then copies the main quote fields into the inherited
 * AbstractRealTimeData fields, so code holding the base type sees the same values as the nested
 * block.
 */
package com.selrobex.sdk.message.entity;

public class HKStockRealTimeExt extends AbstractRealTimeData {

	public static final int LENGTH = 128;

	private YRHKStockRealTimeData hkStockRealTimeData;

	private byte[] hshkStockRealTimeDataStream; //sizeof(HKSTOCK_REALTIME_DATA) 88
	
	private HKStockRealTimeExt_BSOrder hkbsOrder;

	public HKStockRealTimeExt(byte[] data) throws Exception {
		this(data, 0);
	}

	public HKStockRealTimeExt(byte[] data, int offset) throws Exception {
		// The whole 128 bytes are checked up front, before any nested object reads from the array.
		if (data.length < offset + LENGTH) {
			throw new Exception("Can't Constructs HSHKStockRealTimeExtData Object");
		}
		hshkStockRealTimeDataStream = new byte[88];
		// The raw copy covers the same bytes that the next line parses.
		System.arraycopy(data, offset, hshkStockRealTimeDataStream, 0, 88);
		
		this.hkStockRealTimeData = new YRHKStockRealTimeData(data, offset);
		// The order block starts wherever the nested block says it ends. If that block reports 88
		// bytes, then 88 + 40 = 128, which matches LENGTH.
		offset += this.hkStockRealTimeData.getLength();

		this.initData(hkStockRealTimeData);

		this.hkbsOrder = new HKStockRealTimeExt_BSOrder(data, offset);
		offset += this.hkbsOrder.getLength();
	}

	private void initData(YRHKStockRealTimeData hkStockRealTimeData) {
		this.buyCount1 = hkStockRealTimeData.getBuyCount1();
		this.buyPrice1 = hkStockRealTimeData.getBuyPrice1();
		this.hand = hkStockRealTimeData.getHand();
		this.maxPrice = hkStockRealTimeData.getMaxPrice();
		this.minPrice = hkStockRealTimeData.getMinPrice();
		this.nationDebtratio = hkStockRealTimeData.getNationDebtratio();
		this.newPrice = hkStockRealTimeData.getNewPrice();
		this.open = hkStockRealTimeData.getOpen();
		this.sellCount1 = hkStockRealTimeData.getSellCount1();
		this.sellPrice1 = hkStockRealTimeData.getSellPrice1();
		this.total = hkStockRealTimeData.getTotal();
		this.totalAmount = hkStockRealTimeData.getTotalAmount();
	}


	public YRHKStockRealTimeData getHKStockRealTimeData() {
		return this.hkStockRealTimeData;
	}
	
	public HKStockRealTimeExt_BSOrder getHkbsOrder() {
		return this.hkbsOrder;
	}

	@Override
	public int getLength() {
		return LENGTH;
	}
}
