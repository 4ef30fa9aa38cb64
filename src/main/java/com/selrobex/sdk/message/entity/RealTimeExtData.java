package com.selrobex.sdk.message.entity;

import com.selrobex.sdk.message.utils.ByteArrayTool;

/**
 * 扩展实时行情
 */
public class RealTimeExtData extends RealTimeData {

	private short size;

	private short version;

	/**
	 * 构造函数
	 */
	public RealTimeExtData() {
		// 空构造函数
	}

	/**
	 * 实时行情数据总长度
	 */
	@Override
	public int getLength() {
		// Adds the 4-byte size/version prefix to the RealTimeData length.
		return super.getLength() + 4;
	}

	/**
	 * 得到字节长度
	 * @return 字节长度
	 */
	public short getSize() {
		return this.size;
	}

	/**
	 * 得到版本
	 * @return 版本
	 */
	public short getVersion() {
		return this.version;
	}

	/**
	 * 构造函数
	 * @param inBuf 源数据数组
	 * @throws Exception
	 */
	public RealTimeExtData(byte[] inBuf) throws Exception {
		this(inBuf, 0);
	}

	/**
	 * 构造函数
	 * @param inBuf 源数据数组
	 * @param offset 偏移量
	 * @throws Exception
	 */
	public RealTimeExtData(byte[] inBuf, int offset) throws Exception {
		// The 4-byte prefix comes before the RealTimeData layout, so the fields are parsed here
		// and set through setters rather than by the base parser.
		this.size = ByteArrayTool.byteArrayToShort(inBuf, offset);
		offset += 2;
		this.version = ByteArrayTool.byteArrayToShort(inBuf, offset);
		offset += 2;

		CodeInfo codeInfo = new CodeInfo(inBuf, offset);
		offset += 8;
		this.setCodeInfo(codeInfo);

		this.setOtherData(new StockOtherData(inBuf, offset));
		offset += StockOtherData.getLength();

		// createEntity is given true here, unlike in RealTimeData.
		this.setRealTimeData(AbstractRealTimeData.createEntity(codeInfo, inBuf, offset, true));
	}
}
