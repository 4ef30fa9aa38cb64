/*
 * Parses tick-by-tick trades. After the data head it reads a count and caps it to the number of
 * whole ticks the buffer can hold. It then turns each tick's running total volume into the volume
 * of that tick alone.
 */
package com.selrobex.sdk.message.entity;

import com.selrobex.sdk.message.utils.ByteArrayUtil;

import java.util.ArrayList;
import java.util.List;

public class AnsStockTick extends AnswerData {
	public AnsStockTick(byte[] data) throws Exception {
		this(data, 0);
	}

	public List<StockTick> getData() {
		return data;
	}

	public int getSize() {
		return size;
	}

	@Override
	public byte[] getStream() {
		return stream;
	}

	public AnsStockTick(byte[] rev, int start) throws Exception {
		super(rev, start);
		int p = start + DataHead.LENGTH;

		size = ByteArrayUtil.byteArrayToShort(rev, p);
		// The count field takes four bytes, of which only the first two are read as the value.
		p += 4;
		//个数
		int count = (rev.length - p)/StockTick.getLength();
		// The cap keeps the loop inside the buffer; for example, a claimed 50 ticks with room for
		// only 40 yields 40.
		if (size > count){
			size = count;
		}
		data = new ArrayList<StockTick>(size);
		long nVolume = 0;
		long nTempVolume;
		for (int i = 0; i < size; ++i) {
			StockTick tick = new StockTick(rev, p);
			p += StockTick.getLength();
			//收集成交量
			nTempVolume = tick.getVolume();
			//求差
			tick.setVolume(tick.getVolume() - nVolume);
			//赋值
			nVolume = nTempVolume;
			//数据对象 收集
			data.add(tick);
		}

	}

	private List<StockTick> data;

	//个数
	private int size; // 业务大小
}
