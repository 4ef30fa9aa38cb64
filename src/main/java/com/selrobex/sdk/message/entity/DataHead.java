/*
 * Models a fixed 16-byte packet head, read from and written to byte arrays in the same field
 * order. The layout is a 2-byte type, then one byte each for index, empty-packet flag, operator
 * and a reserved byte, a 2-byte key, and an 8-byte CodeInfo. type and key are held as int but
 * written as short, and the parsing constructor reads them back as unsigned shorts. The default
 * and index constructors leave type, key and privateKey at their defaults until the setters are
 * called.
 */
package com.selrobex.sdk.message.entity;

import com.selrobex.sdk.message.api.protocol.IQuoteRequest;
import com.selrobex.sdk.message.utils.ByteArrayUtil;

/**
 * 数据包头
 */
public class DataHead implements IQuoteRequest {

	public static final int LENGTH = 16;
	//命令标识，包内容参照标准PACKETTYPE_*宏			short 2
	private int type;

	//包序列号，用于从多个包中查找同一记录					byte 1
	private byte index = 0;

	//非空包标识「第byte中最高位,属moduleType标识位」，

	//表示该包中包含有效记录，0x01为空包，无有效记录 		byte 2
	private byte notEmptyPacket;
	

	//标准操作宏              						byte
	private byte operator;

	// 预留                							byte
	private byte srv;

	// 自定义的字段，一般为0							short 2
	private int key;

	// 只有对出自己股代码的结果有效					code(4)+type(4)
	private CodeInfo privateKey;

	public DataHead() {
		this(0);
	}

	public DataHead(int index) {
		// Only the low 8 bits of the index are kept.
		this.index = (byte) index;
	}

	public DataHead(byte[] data) {
		this(data, 0);
	}

	/**
	 * 转化数据
	 * @param data 数据源
	 * @param offset 偏移量
	 */
	public DataHead(byte[] data, int offset) {
		// A null array leaves every field at its default rather than throwing.
		if (data == null) {
			return;
		}

		// A buffer shorter than offset + 16 is skipped silently as well, so privateKey stays null
		// and type and key stay 0.
		if (data.length >= offset + LENGTH) {
			this.type = ByteArrayUtil.byteArrayToUnsignedShort(data, offset);

			offset += 2;
			this.index = data[offset++];
			this.notEmptyPacket = data[offset++];
			this.operator = data[offset++];
			this.srv = data[offset++];

			this.key = ByteArrayUtil.byteArrayToUnsignedShort(data, offset);
			offset += 2;

			this.privateKey = new CodeInfo(data, offset);
		}
	}

	/**
	 * 空检查
	 */
	@Override
	public void check() {
		// empty
	}

	public byte getIndex() {
		return this.index;
	}

	/**
	 * 得到自定义字段
	 *
	 * @return key
	 */
	public int getKey() {
		return key;
	}

	/**
	 * 得到Opeator
	 * @return opeator
	 */
	public byte getOperator() {
		return this.operator;
	}

	/**
	 * 得到PrivateKey
	 * @return CodeInfo 类型
	 */
	public CodeInfo getPrivateKey() {
		return this.privateKey;
	}

	@Override
	public int getLength() {
		return LENGTH;
	}

	/**
	 * 得到此次操作类型<br>
	 * 可为系列宏定义
	 * @return 此次操作类型
	 */
	public int getType() {
		return this.type;
	}

	public void setIndex(byte index) {
		this.index = index;
	}

	/**
	 * 输入自定义字段
	 * @param key key
	 */
	public void setKey(int key) {
		this.key = key;
	}

	public void setOperator(byte operator) {
		this.operator = operator;
	}

	public void setPrivateKey(CodeInfo privateKey) {
		this.privateKey = privateKey;
	}

	/**
	 * 设定数据类型
	 * @param type 此次操作类型<br>
	 */
	public void setType(int type) {
		this.type = type;
	}

	@Override
	public byte[] toByteArray() {
		byte[] data = new byte[LENGTH];
		int pos = 0;

		// The short cast keeps only the low 16 bits. A type of 36862 fits, but 70000 would go out
		// as 4464.
		System.arraycopy(ByteArrayUtil.shortToByteArray((short) this.type), 0, data, 0, 2);
		pos += 2;

		data[pos++] = this.index;

		data[pos++] = this.notEmptyPacket;

		data[pos++] = this.operator;
		data[pos++] = this.srv;

		System.arraycopy(ByteArrayUtil.shortToByteArray((short) this.key), 0, data, pos, 2);
		pos += 2;

		// With no privateKey, the last 8 bytes of the head stay zero.
		if (this.privateKey != null) {
			System.arraycopy(this.privateKey.toByteArray(), 0, data, pos, 8);
		}

		return data;
	}
}
