/*
 * Parses a day-line answer: after the communication header come a 4-byte record count and that
 * many StockCompDayDataEx records, each read at a running offset that advances by the record's own
 * length. Records with a non-positive date, or with the same date as the last kept record, are
 * skipped, while size keeps the count from the header. addStockCompDayData(list, stream) appends
 * another answer's records and rebuilds the raw stream around the new count.
 */
package com.selrobex.sdk.message.entity;

import com.selrobex.sdk.message.utils.ByteArrayUtil;
import com.selrobex.sdk.message.utils.CommUtil;

import java.util.ArrayList;

public class AnsDayData extends AnswerData {

	private ArrayList<StockCompDayDataEx> data;
	private int size;

	public ArrayList<StockCompDayDataEx> getData() {
		return data;
	}

	/**
	 * @param body
	 *            返回的数据流
	 * @throws Exception
	 */
	public AnsDayData(byte[] body) throws Exception {
		this(body, 0);
	}

	/**
	 * 设置所有的日线数据
	 * 
	 * @param data
	 * @param stream
	 */
	public void setData(ArrayList<StockCompDayDataEx> data, byte[] stream) {
		this.data = data;
		// This overload keeps size equal to the list length; the one-argument setData leaves size
		// and stream as they were.
		this.size = data.size();
		this.stream = stream;
	}

	public void setData(ArrayList<StockCompDayDataEx> data) {
		this.data = data;
	}

	private void addStockCompDayData(StockCompDayDataEx compDayData) {
		if (data != null && compDayData != null) {
			data.add(compDayData);
		}
	}

	public int getSize() {
		return size;
	}

	private byte[] stream;

	@Override
	public byte[] getStream() {
		return stream;
	}

	public AnsDayData(byte[] stream, int offset) throws Exception {
		this(stream, offset, false);
	}

	public AnsDayData(byte[] stream, boolean isMin) throws Exception {
		this(stream, 0, isMin);
	}

	/**
	 * 增加新数据进集合
	 * 
	 * @param data
	 * @param stream
	 */
	public void addStockCompDayData(ArrayList<StockCompDayDataEx> data,
			byte[] stream) {
		// Merges only when both lists are non-empty and their first records have equal length, so
		// records of different layouts are not mixed.
		if (this.data != null && data != null && stream != null
				&& this.data.size() > 0 && data.size() > 0
				&& this.data.get(0).getLength() == data.get(0).getLength()) {
			this.data.addAll(data);

			size = this.data.size();
			byte[] curByte = ByteArrayUtil.intToByteArray(size);
			// The result is the old stream plus the new records without their 20-byte prefix; e.g.
			// streams of 20+10r and 20+5r bytes give 20+15r bytes.
			byte[] lastByte = new byte[this.stream.length + stream.length - 20];
			// Layout used here: 16 header bytes, the count at offset 16, and records from offset
			// 20.
			System.arraycopy(this.stream, 0, lastByte, 0, 16);
			System.arraycopy(curByte, 0, lastByte, 16, 4);
			System.arraycopy(this.stream, 20, lastByte, 20, this.stream.length
					- 16 - 4);
			System.arraycopy(stream, 20, lastByte, this.stream.length,
					stream.length - 16 - 4);
			this.stream = lastByte;
		}
	}

	/**
	 * @param stream
	 *            返回的数据流
	 * @param pos
	 *            数据起始位置
	 * @param isMin
	 * @param dataHead
	 *            通信头部
	 * @throws Exception
	 */
	public AnsDayData(byte[] stream, int pos, boolean isMin, DataHead dataHead) throws Exception {
		// This constructor takes the header from the caller instead of parsing it through the
		// parent constructor.
		this.dataHead = dataHead;
		int index = pos + DataHead.LENGTH;
		size = ByteArrayUtil.byteArrayToInt(stream, index);
		index += 4;
		// Capacity is capped by the bytes left, so a large count in a short stream cannot allocate
		// a huge list, and a negative count gives 0.
		data = new ArrayList(Math.max(0, Math.min(size, stream.length - index)));
		boolean isKSH = CommUtil.isKsh(dataHead.getPrivateKey());
		boolean minute = this.isMinute(dataHead.getKey());
		StockCompDayDataEx cdata = null;
		long lastDate = 0;

		for (int i = 0; i < size; i++) {
			if (isKSH && !minute) { // 科创板的非分时数据
				cdata = new StockCompDayDataEx(stream, index, isMin, true);
			} else {
				cdata = new StockCompDayDataEx(stream, index, isMin);
			}
			index += cdata.getLength();
			// Only consecutive equal dates are dropped; e.g. dates 5, 5, 6, 5 keep 5, 6, 5.
			if (cdata.getDate() > 0
					&& (lastDate <= 0 || cdata.getDate() != lastDate)) {
				lastDate = cdata.getDate();
				addStockCompDayData(cdata);
			}
		}
		this.stream = stream;
	}

	/**
	 * @param stream
	 *            返回的数据流
	 * @param pos
	 *            数据起始位置
	 * @param isMin
	 * @throws Exception
	 */
	public AnsDayData(byte[] stream, int pos, boolean isMin) throws Exception {
		super(stream, pos);
		int index = pos + DataHead.LENGTH;
		size = ByteArrayUtil.byteArrayToInt(stream, index);
		index += 4;
		data = new ArrayList(Math.max(0, Math.min(size, stream.length - index)));
		boolean isKSH = CommUtil.isKsh(dataHead.getPrivateKey());
		StockCompDayDataEx cdata = null;
		long lastDate = 0;

		for (int i = 0; i < size; i++) {
			// Here the flag applies to every key; the constructor taking a DataHead applies it
			// only to non-minute keys.
			if (isKSH) { // 看是否为科创板数据
				cdata = new StockCompDayDataEx(stream, index, isMin, true);
			} else {
				cdata = new StockCompDayDataEx(stream, index, isMin);
			}
			index += cdata.getLength();
			if (cdata.getDate() > 0
					&& (lastDate <= 0 || cdata.getDate() != lastDate)) {
				lastDate = cdata.getDate();
				addStockCompDayData(cdata);
			}
		}
		this.stream = stream;
	}

	/** 是否为分时数据 */
	private boolean isMinute(int key) {
		// Example: key 12048 leaves 48, which is 0x30, so it counts as minute data.
		key = key - 12000;
		if (key == 0x30 || key == 0x40 || key == 0x50 || key == 0x60
				|| key == 0x70 || key == 0xC0) {
			return true;
		}
		return false;
	}

}
