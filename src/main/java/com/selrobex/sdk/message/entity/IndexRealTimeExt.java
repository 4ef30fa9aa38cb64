/*
 * Parses an extended index real-time record: a 2-byte size, a 2-byte version, a
 * YRIndexRealTimeData block, then a StockRealTimeExt_Other block that is given the version. The
 * width of the index block depends on the protocol type in DtkConfig: 160 bytes when it is 0x40,
 * otherwise 112. getLength follows the same switch, so the protocol type must be the same when
 * parsing and when reading the length.
 */
package com.selrobex.sdk.message.entity;

import com.selrobex.sdk.message.use.DtkConfig;
import com.selrobex.sdk.message.utils.ByteArrayTool;

public class IndexRealTimeExt extends AbstractRealTimeData {

	public static final int LENGTH = 104;

	private short size;
	private short version;
	private YRIndexRealTimeData indexRealTime;
	private StockRealTimeExt_Other stockOther;

	public IndexRealTimeExt(byte[] data) throws Exception {
		this(data, 0);
	}

	public IndexRealTimeExt(byte[] data, int offset) throws Exception {
		this.size = ByteArrayTool.byteArrayToShort(data, offset);
		offset += 2;

		this.version = ByteArrayTool.byteArrayToShort(data, offset);
		offset += 2;

		this.indexRealTime = new YRIndexRealTimeData(data, offset);
		// Under protocol 0x40 the trailing block starts at offset + 4 + 160 = offset + 164.
		// Otherwise the 48 is taken back and it starts at offset + 116.
		offset += 160;
        if(DtkConfig.getInstance().getProtocolType() != 0x40){
            offset -= 48;
        }
        // The main quote fields are copied into the inherited fields so the base type reports the
        // same values as the index block.
        this.initData(indexRealTime);
		this.stockOther = new StockRealTimeExt_Other(data, offset, this.version);
	}

    private void initData(YRIndexRealTimeData indexRealTime) {
        this.buyCount1 = indexRealTime.getBuyCount1();
        this.buyPrice1 = indexRealTime.getBuyPrice1();
        this.hand = indexRealTime.getHand();
        this.maxPrice = indexRealTime.getMaxPrice();
        this.minPrice = indexRealTime.getMinPrice();
        this.nationDebtratio = indexRealTime.getNationDebtratio();
        this.newPrice = indexRealTime.getNewPrice();
        this.open = indexRealTime.getOpen();
        this.sellCount1 = indexRealTime.getSellCount1();
        this.sellPrice1 = indexRealTime.getSellPrice1();
        this.total = indexRealTime.getTotal();
        this.totalAmount = indexRealTime.getTotalAmount();
    }

    public YRIndexRealTimeData getIndexRealTime() {
		return this.indexRealTime;
	}

	@Override
	public int getLength() {
		// The results are 104 + 80 = 184 or 104 + 32 = 136. Either way, 20 bytes remain after the
		// 4-byte prefix and the index block.
		return DtkConfig.getInstance().getProtocolType() == 0x40 ? LENGTH + 80 : LENGTH + 32;
	}

	public short getSize() {
		return this.size;
	}

	public StockRealTimeExt_Other getStockOther() {
		return this.stockOther;
	}

	public short getVersion() {
		return this.version;
	}
}
