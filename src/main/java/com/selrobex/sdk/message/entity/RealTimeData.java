/*
 * Parses one real-time quote record. The record is an 8-byte CodeInfo, then a StockOtherData
 * block, then a quote block. AbstractRealTimeData.createEntity picks the quote block's concrete
 * type using the parsed code info. getLength adds the three parts back together. financialZEntity
 * is never set by parsing, only through its setter.
 */
package com.selrobex.sdk.message.entity;

import com.selrobex.sdk.message.use.CommData;
import com.selrobex.sdk.message.use.FinancialZEntity;

/**
 * 一般实时行情
 */
public class RealTimeData extends CommData {
	private FinancialZEntity financialZEntity;

	/**
	 * 代码
	 */
	private CodeInfo codeInfo;

	/**
	 * 其他数据
	 */
	private StockOtherData otherData;

	/**
	 * 实时行情
	 */
	private AbstractRealTimeData realTimeData;

	/**
	 * 构造函数
	 */
	public RealTimeData() {
	}

	/**
	 * 构造函数
	 */
	public RealTimeData(byte[] inBuf) throws Exception {
		this(inBuf, 0);
	}

	/**
	 * 构造函数
	 * @param inBuf 源数据数组
	 * @param offset 偏移量
	 */
	public RealTimeData(byte[] inBuf, int offset) throws Exception {
		this.codeInfo = new CodeInfo(inBuf, offset);
		offset += 8;

		this.otherData = new StockOtherData(inBuf, offset);
		offset += StockOtherData.getLength();

		// The code info must be parsed first, since it is what createEntity uses to choose the
		// subtype.
		this.realTimeData = AbstractRealTimeData.createEntity(this.codeInfo, inBuf, offset);
	}

	@Override
	public String getCode() {
		if (this.getCodeInfo() != null) {
			return this.getCodeInfo().getCode();
		}
		return null;
	}

	/**
	 * 返回CodeInfo
	 * @return CodeInfo
	 */
	public CodeInfo getCodeInfo() {
		return this.codeInfo;
	}

	/**
	 * 得到行情数据
	 * @return AbstractRealTimeData 行情数据
	 */
	public AbstractRealTimeData getData() {
		return this.realTimeData;
	}

	public FinancialZEntity getFinancialZEntity() {
		return this.financialZEntity;
	}

	/**
	 * 实时行情数据总长度
	 */
	public int getLength() {
		// On an object made with the empty constructor, realTimeData stays null until
		// setRealTimeData is called, so set it before asking for the length.
		int lth = this.realTimeData.getLength();
		// For example, a quote block that reports 184 bytes gives 8 + the StockOtherData length +
		// 184.
		lth += 8 + StockOtherData.getLength();
		return lth;
	}

	/**
	 * 返回其他数据
	 * @return 其他数据
	 */
	public StockOtherData getOtherData() {
		return this.otherData;
	}

	public void setCodeInfo(CodeInfo codeInfo) {
		this.codeInfo = codeInfo;
	}

	public void setFinancialZEntity(FinancialZEntity financialZEntity) {
		this.financialZEntity = financialZEntity;
	}

	public void setOtherData(StockOtherData otherData) {
		this.otherData = otherData;
	}

	public void setRealTimeData(AbstractRealTimeData realTimeData) {
		this.realTimeData = realTimeData;
	}
}
