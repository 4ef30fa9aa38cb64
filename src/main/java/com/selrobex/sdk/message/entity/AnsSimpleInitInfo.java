/*
 * Parses initialization info starting directly at the given offset, with no data head skipped. It
 * reads a market count, a version byte and a category count, then 6-byte market CRC entries, then
 * one variable-length block per category. Each block is parsed by the inner SimpleInitInfo, which
 * writes straight into the outer stockInfoList and typeSizeMap. Those two collections must
 * therefore be created before the category loop runs.
 */
package com.selrobex.sdk.message.entity;

import com.selrobex.sdk.message.utils.ByteArrayUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 初始化信息返回数据
 *
 */
public class AnsSimpleInitInfo extends AnswerData {

	private short marketSize; // 下类市场大小
	short m_nClassifySize; // 分类个数
	public List<MarketCRC> mclist;
	/**
	 * Holds the whole input buffer, not only the bytes after the parsed part.
	 */
	public byte[] lastbytes;
	int crc;
	private List<StockInfo> stockInfoList;
	/**
	 * Maps each category code type to the number of stocks listed in its block.
	 */
	private Map<Short,Integer> typeSizeMap;
	byte version;

	public AnsSimpleInitInfo(byte[] data) throws Exception {
		this(data, 0);
		stream = data;
	}

	public short getClassifySize() {
		return m_nClassifySize;
	}

	public byte[] getLastbytes() {
		return lastbytes;
	}

	public List<MarketCRC> getMarketList() {
		return mclist;
	}

	public List<StockInfo> getStockInfos() {
		return stockInfoList;
	}

	public Map<Short,Integer> getTypeSizeMap() {
		return typeSizeMap;
	}


	/**
	 * 初始化信息解析
	 */
	public AnsSimpleInitInfo(byte[] data, int offset) {
		// 从Data里面读取size大小
		int start = offset;
		// Header layout: market count (2 bytes), version (1), category count (2), five bytes in
		// all.
		marketSize = ByteArrayUtil.byteArrayToShort(data, start);

		start += 2;

		version = data[start];
		start += 1;
		m_nClassifySize = ByteArrayUtil.byteArrayToShort(data, start);
		start += 2;

		mclist = new ArrayList<>();

		for (int i = 0; i < marketSize; ++i) {
			MarketCRC market = new MarketCRC(data, start);
			// Each market CRC entry takes 6 bytes; for example, 3 markets take 18 bytes.
			start += 6;
			mclist.add(market);
		}
		this.lastbytes = data;

		stockInfoList = new ArrayList<>();
		typeSizeMap = new HashMap<>();
		for (int i = 0; i < m_nClassifySize; i++) {
			// The block object is used only for its length and for its side effects on the outer
			// lists; it is not kept.
			SimpleInitInfo simpleInitInfo = new SimpleInitInfo(data, start);
			start+= simpleInitInfo.getLength();

		}


	}


	/**
	 * Block layout: code type (2 bytes), record count (4), record size (1), then fixed-size
	 * records, each starting with a code.
	 */
	public class SimpleInitInfo{
		public short m_nCodeType;
		public int m_lSize;
		public byte m_cStructSize;
		public SimpleInitInfo(byte[] data,int startP){
			int start = startP;
			this.m_nCodeType = ByteArrayUtil.byteArrayToShort(data,start);
			start += 2;
			this.m_lSize = ByteArrayUtil.byteArrayToInt(data,start);
			start += 4;
			typeSizeMap.put(m_nCodeType,m_lSize);
			m_cStructSize = data[start];
			start += 1;
			for(int i = 0;i<m_lSize;i++){
				// 代码长度按第5、6字节是否为0判定
				int codeLength = 4;
				// Code length comes from trailing bytes: a nonzero byte at position 5 gives 6
				// characters, else a nonzero byte at position 4 gives 5, else 4; so "60000"
				// followed by a zero byte reads as 5 characters.
				if (data[start+5] != 0){
					codeLength = 6;
				}
				else if (data[start+4] != 0){
					codeLength = 5;
				}
				byte[] iCode = new byte[codeLength];
				System.arraycopy(data, start, iCode, 0, iCode.length);
				// The code bytes are decoded with the platform default charset.
				String code = new String(iCode);
				StockInfo stockInfo = new StockInfo();
				stockInfo.setCodeType(m_nCodeType);
				stockInfo.setCode(code);
				stockInfoList.add(stockInfo);
				start += m_cStructSize;
			}
		}
		/**
		 * Adds the 7-byte block header to the records; for example, record size 8 and count 10
		 * give 87.
		 */
		public int getLength(){
			return m_cStructSize*m_lSize+7;
		}
	}
}
