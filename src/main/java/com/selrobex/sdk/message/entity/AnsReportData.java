/*
 * Parses a report answer: after the data head come a 2-byte count and a 2-byte reserved field,
 * then that many extended real-time records, each advancing the cursor by its own length. The
 * codes, in wire order, go to CommUtil.settingNeedCalc together with the list, and getRealTimeData
 * finds a record by CodeInfo.
 */
package com.selrobex.sdk.message.entity;

import com.selrobex.sdk.message.utils.ByteArrayUtil;
import com.selrobex.sdk.message.utils.CommUtil;

import java.util.ArrayList;

public class AnsReportData extends AnswerData {

	private short size; // 实时行情数据大小
	private short reserved; // 保留字节

	private ArrayList<RealTimeData> realTimeData; // 基本实时数据

	public AnsReportData(byte[] rev) throws Exception {
		this(rev, 0);
	}

	private void addRealTimeData(RealTimeData badicRealTimeData) {
		realTimeData.add(badicRealTimeData);
	}

	public ArrayList<RealTimeData> getRealTimeData() {
		return realTimeData;
	}

	public short getReserved() {
		return reserved;
	}

	public short getSize() {
		return size;
	}

	public void setSize(short size) {
		this.size = size;
	}

	public AnsReportData(byte[] rev, int start) throws Exception {
		super(rev, start);
		int first = start + DataHead.LENGTH;

		size = ByteArrayUtil.byteArrayToShort(rev, first);
		first += 2;

		reserved = ByteArrayUtil.byteArrayToShort(rev, first);
		first += 2;
		realTimeData = new ArrayList<RealTimeData>(size);
		String[] addArray = new String[size];
		for (int i = 0; i < size; i++) {
			// Entries here are always parsed as the extended record type, whatever the head says.
			RealTimeExtData webRealTimeData = new RealTimeExtData(rev, first);
			addArray[i] = webRealTimeData.getCodeInfo().getCode();
			first += webRealTimeData.getLength();

			addRealTimeData(webRealTimeData);
		}
		CommUtil.settingNeedCalc(addArray, realTimeData);
	}

	/**
	 * Returns the first record whose CodeInfo equals the argument, or null when the argument is
	 * null, the list is empty or nothing matches.
	 */
	public RealTimeData getRealTimeData(CodeInfo codeInfo) {
		RealTimeData realTimeData = null;
		if(codeInfo == null){
			return realTimeData;
		}
		if(this.realTimeData != null && this.realTimeData.size() > 0){
			for (int i = 0; i < this.realTimeData.size(); i++) {
				RealTimeData realtimeTemp = this.realTimeData.get(i);
				if(codeInfo.equals(realtimeTemp.getCodeInfo())){
					realTimeData = realtimeTemp;
					break;
				}
			}
		}
		return realTimeData;
	}

}
