/*
 * Builds a composite request that packs several AskData requests into one packet behind a single
 * DataHead. Each addAskData call appends the item, adds one to the count, and adds to the running
 * byte total: 2 bytes for the item's entry in the length table plus the item's own length.
 * toByteArray first calls check, then sizes its buffer from that total. It writes the head, the
 * 2-byte count, one 2-byte length per item, and finally each item's bytes in list order.
 */
package com.selrobex.sdk.message.entity;

import com.selrobex.sdk.message.api.protocol.IQuoteRequest;
import com.selrobex.sdk.message.utils.ByteArrayUtil;

import java.util.ArrayList;

public class CompAskData implements IQuoteRequest {
	private DataHead dataHead = new DataHead();

	private short size;

	private ArrayList<AskData> askData;

	private ArrayList<Short> askLength;
	
	private int length;	//总长度
	
	//自定义type
	private int customKey;

	public CompAskData() {
		// The head's type is fixed here and never changed by this class; only the items' head keys
		// are touched later.
		this.dataHead.setType(36862);
		this.askData = new ArrayList<AskData>();
		this.size = 0;
		this.askLength = new ArrayList<Short>();
		//计算长度
		this.length = 20;
		
		//自定义
		customKey = 0;
	}

	public void addAskData(AskData askData) {
		this.askData.add(askData);
		// For example, adding one AskData whose getLength is 30 moves size from 0 to 1 and length
		// from 20 to 20 + 2 + 30 = 52.
		this.size = (short) (this.size + 1);
		
		//计算长度
		short data_length = (short) askData.getLength();
		this.length += 2;	//长度
		this.askLength.add(new Short(data_length));
		this.length += data_length;	//数据内容
	}

	@Override
	public void check() throws Exception {
		// An empty request is rejected, so toByteArray never writes a packet with a zero count.
		if (this.askData.size() < 1) {
			throw new Exception("AskData is not initialized.");
		}
		
		// A length table that does not match the list means items went straight into the list
		// returned by getAskData, so count, length table and length are rebuilt from the list.
		if (this.askLength.size() != this.askData.size()) {
			this.size = (short) this.askData.size();
			this.askLength.clear();
			this.length = 20;
			
			for (int i = 0; i < this.askData.size(); ++i) {
				AskData data = this.askData.get(i);
				short data_length = (short) data.getLength();
				this.askLength.add(new Short(data_length));
				this.length += 2 + data_length;
			}
		}
	}
	
	public ArrayList<AskData> getAskData() {
		return this.askData;
	}
	
	public int getCustomKey() {
		return customKey;
	}

	public DataHead getDataHead() {
		return this.dataHead;
	}

	@Override
	public int getLength() {
		return this.length;
	}

	public short getSize() {
		return this.size;
	}
	
	public void setCustormKey(int customKey) {
		this.customKey = customKey;
	}

	@Override
	public byte[] toByteArray() throws Exception {
		// check must run before getLength is read, so that an empty request throws and a length
		// table out of step with the list is rebuilt before the buffer is sized.
		this.check();

		byte[] data = new byte[this.getLength()];
		int pos = 0;
		System.arraycopy(this.dataHead.toByteArray(), 0, data, 0, DataHead.LENGTH);
		pos += DataHead.LENGTH;
		System.arraycopy(ByteArrayUtil.shortToByteArray(this.size), 0, data, pos, 2);
		pos += 2;

		int i;
		for (i = 0; i < this.askLength.size(); ++i) {
			Short ask_length = this.askLength.get(i);
			System.arraycopy(ByteArrayUtil.shortToByteArray(ask_length.shortValue()), 0, data, pos, 2);
			pos += 2;
		}
		
		for (i = 0; i < this.askData.size(); ++i) {
			AskData ad = this.askData.get(i);
			// Items whose head key is still 0 take customKey before they are serialised; nonzero
			// keys are kept. The item objects themselves are changed, so the key stays on them
			// after this call.
			if (ad.getDataHead() != null && ad.getDataHead().getKey() == 0) {
				ad.getDataHead().setKey(customKey);
			}
			System.arraycopy(ad.toByteArray(), 0, data, pos, ad.getLength());
			pos += ad.getLength();
		}

		return data;
	}
}
