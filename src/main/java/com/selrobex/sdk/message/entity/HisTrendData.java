/*
 * Parses a history trend reply: a StockHistoryTrendHead followed by as many fixed-length
 * StockCompHistoryData items as the head's getSize reports. Items are read back to back in head
 * order. The setters replace either part after parsing.
 */
package com.selrobex.sdk.message.entity;

import java.util.ArrayList;
import java.util.List;

public class HisTrendData {
	/**
	 * 分时走势头
	 */
	private StockHistoryTrendHead stockHistoryTrendHead;
	/**
	 * 分时数据
	 */
	private List<StockCompHistoryData> stockCompHistoryData;

	public HisTrendData(byte[] inBuf, int offset, CodeInfo codeInfo) throws Exception {
		this.stockHistoryTrendHead = new StockHistoryTrendHead(inBuf, offset, codeInfo);
		offset += StockHistoryTrendHead.getLength();
		// When the head reports zero items the list stays null rather than empty, so callers must
		// check for null.
		if (this.stockHistoryTrendHead.getSize() != 0) {
			stockCompHistoryData = new ArrayList<StockCompHistoryData>(stockHistoryTrendHead.getSize());
			int itemLength = StockCompHistoryData.getLength();
			for (int i = 0; i < stockHistoryTrendHead.getSize(); i++) {
				StockCompHistoryData data = new StockCompHistoryData(inBuf, offset);
				stockCompHistoryData.add(data);
				// Each item advances the offset by the same fixed length. With a head of length h,
				// item length L and size 3, items are read at offset + h, offset + h + L and
				// offset + h + 2L.
				offset += itemLength;
			}
		}
	}

	public List<StockCompHistoryData> getStockCompHistoryData() {
		return stockCompHistoryData;
	}

	public StockHistoryTrendHead getStockHistoryTrendHead() {
		return stockHistoryTrendHead;
	}

	public void setStockCompHistoryData(List<StockCompHistoryData> stockCompHistoryData) {
		this.stockCompHistoryData = stockCompHistoryData;
	}

	public void setStockHistoryTrendHead(StockHistoryTrendHead stockHistoryTrendHead) {
		this.stockHistoryTrendHead = stockHistoryTrendHead;
	}
}
