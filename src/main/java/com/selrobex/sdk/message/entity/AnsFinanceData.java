/*
 * Parses a finance answer and serves values from it. After the communication header come a 2-byte
 * record count, a 1-byte version and a 2-byte record size, then records made of 2 skipped bytes, a
 * 6-byte code and record-size/4 floats. A single record is kept in mCode and mData; with more
 * records, each code maps to its own float array. getValue(code, index) looks a value up by code,
 * setCurCode picks the array that getValue(index) reads, and KindType is the 8-byte mask request.
 */
package com.selrobex.sdk.message.entity;

import com.selrobex.sdk.message.api.protocol.IQuoteRequest;
import com.selrobex.sdk.message.utils.ByteArrayUtil;

import java.util.HashMap;
import java.util.Map;

public class AnsFinanceData extends AnswerData {

	public static final int CURRENTQUARTER = 0; // 默认为最近季度
	public static final int PUBLICATIONDATE = 1; // 方便查询发布日期

	// TotalCapitalization 总股本;CirculatesharesA 流通A股;CirculatesharesB 流通B股;CirculatesharesH 流通H股;
	public final static int CAPITALIZATION_TOTAL = 2, CAPITALIZATION_NATIONAL = 3, CAPITALIZATION_INITIATOR = 4,
			CAPITALIZATION_CORPORATION = 5, CAPITALIZATION_B = 6, CAPITALIZATION_H = 7, CAPITALIZATION_PASS_A = 8,
			CAPITALIZATION_EMPLOYEE = 9, CAPITALIZATION_A2_GIVE = 10;

	// 财务
	public final static int FINANCE_TOTAL_ASSETS = 11, // 总资产
			FINANCE_CURRENT_ASSETS = 12, // 流动资产
			FINANCE_CAPITAL_ASSETS = 13, // 固定资产
			FINANCE_UNBODIED_ASSETS = 14, // 无形资产
			FINANCE_LONG_INVESTMENT = 15, // 长期投资
			FINANCE_CURRENT_LIABILITIES = 16, // 流动负债
			FINANCE_LONG_LIABILITIES = 17, // 长期负债
			FINANCE_CAPITAL_ACCFUND = 18, // 资本公积金
			FINANCE_PERSTOCK_ACCFUND = 19, // 每股公积金
			FINANCE_PARTNER_RIGHT = 20, // 股东权益
			FINANCE_MAIN_INCOME = 21, // 主要收入扣税后利润
			FINANCE_MAIN_PROFIT = 22, FINANCE_OTHER_PROFIT = 23, // 其他利润
			FINANCE_TAKING_PROFIT = 24, // 主营利润
			FINANCE_YIELD = 25, // 投资收益
			FINANCE_SUBSIDY = 26, FINANCE_OTHER_INCOME = 27, // 其他收入
			FINANCE_LAST_PROFIT_LOSS = 28, FINANCE_TOTAL_PROFIT = 29, // 利润总额
			FINANCE_SCOT_PROFIT = 30, // 税后利润
			FINANCE_RETAINED_PROFITS = 31, // 未分配利润
			FINANCE_UNPAID_PROFIT = 32, FINANCE_PER_UNPAID = 33, FINANCE_PER_INCOME = 34, FINANCE_PER_ASSETS = 35, // 每股净资产
			FINANCE_ADJUST_PER_ASSETS = 36, FINANCE_PARTNER_RIGHT_RATIO = 37, // 股东权益比
			FINANCE_ASSETS_YIELD = 38; // 资产收益率

	/**
	 * Record count from the answer; 0 leaves every data field unset.
	 */
	short mSize;
	byte mVersion;
	short mElementSize; // 每个证券的数据字节数

	/**
	 * Values of the single record, or of the code last chosen by setCurCode; after parsing several
	 * records it holds the last one.
	 */
	float mData[];
	Map<String, float[]> mDatas;
	String mCode;
	/**
	 * Floats per record, mElementSize / 4; e.g. 152 bytes give 38 values.
	 */
	private int mDataSize;

	public AnsFinanceData(byte[] stream, int offset) {
		super(stream, offset);

		int index = offset + DataHead.LENGTH;
		mSize = ByteArrayUtil.byteArrayToShort(stream, index);
		index += 2;
		mVersion = stream[index];
		index++;
		mElementSize = ByteArrayUtil.byteArrayToShort(stream, index);
		index += 2;
		if (mSize != 0) {
			if (mSize == 1) {
				mDataSize = mElementSize / 4;
				mData = new float[mDataSize];
				index += 2;
				// The code bytes are decoded with the platform's default charset.
				mCode = new String(stream, index, 6);
				index += 6;
				for (int j = 0; j < mDataSize; j++) {
					mData[j] = ByteArrayUtil.byteArrayToFloat(stream, index);
					index += 4;
				}
			} else {
				mDataSize = mElementSize / 4;
				mDatas = new HashMap<String, float[]>();
				for (int i = 0; i < mSize; i++) {
					// pos walks through one record while index stays at its start, so the step
					// below lands on the next record; e.g. mElementSize 152 moves index by 160 per
					// record.
					int pos = index + 2;
					mCode = new String(stream, pos, 6);
					pos += 6;

					mData = new float[mDataSize];
					for (int j = 0; j < mDataSize; j++) {
						mData[j] = ByteArrayUtil.byteArrayToFloat(stream, pos);
						pos += 4;
					}
					// 每条记录: 2字节 + 6字节代码 + 数据
					index += mElementSize + 8;
					// A duplicate code replaces the earlier entry.
					mDatas.put(mCode, mData);
				}
			}
		}
	}

	/**
	 * 获取某个字段的值
	 * 
	 * @param code
	 * @param index
	 * @return
	 */
	public float getValue(String code, int index) {
		// A null code or an index outside 0..mDataSize-1 returns -1 before any lookup.
		if (code != null && index < mDataSize && index >= 0) {
			if (mSize == 1 && code.equals(mCode)) {
				return mData[index];
			}
		} else {
			return -1;
		}
		// Reached with several records, or with one record whose code did not match; in the latter
		// case mDatas is null and -1 is returned.
		if (mDatas != null) {
			if (mDatas.get(code) != null) {
				return mDatas.get(code)[index];
			} else {
				// A code missing from the map gives 0, not -1.
				return 0;
			}
		}
		return -1;
	}

	public boolean setCurCode(String code) {
		if (mSize <= 0 || code == null) {
			return false;
		}
		// With one record only its own code is valid; mDatas is null then, so any other code
		// returns false.
		if (mSize == 1 && mCode.equals(code)) {
			return true;
		}
		if (mDatas == null) {
			return false;
		}
		// A miss sets mData to null, so getValue(int) returns -1 until a later call finds a code.
		mData = mDatas.get(code);

		if (mData != null) {
			return true;
		} else {
			return false;
		}
	}

	public float getValue(int index) {
		// Reads the record picked by the constructor or by setCurCode.
		if (mData != null && index > -1 && index < mDataSize) {
			return mData[index];
		} else {
			return -1;
		}

	}

	/**
	 * Request carrying two 32-bit mask words, mLow then mHigh, serialized in 8 bytes.
	 */
	public static class KindType implements IQuoteRequest {

		/**
		 * Some masks share a value, e.g. EMASK_GJG and EMASK_MGJZC are both 0x00000008, so a set
		 * bit alone does not tell them apart; EMASK_JLR uses the sign bit and is negative as an
		 * int.
		 */
		public final static int EMASK_WFPLR = 0x00000001; // 未分配利润/股
		public final static int EMASK_MGWFP = 0x00000002; // 每股未分配
		public final static int EMASK_ZGB = 0x00000004; // 总股本
		public final static int EMASK_GJG = 0x00000008; // 国家股
		public final static int EMASK_MGJZC = 0x00000008; //*** 每股净资产
		public final static int EMASK_TZMGJZ = 0x00000010; // 调整每股净资产
		public final static int EMASK_FFRG = 0x00000010; // 发起人股
		public final static int EMASK_FRG = 0x00000020; // 法人股
		public final static int EMASK_GDQYB = 0x00000020; // 股东权益比
		public final static int EMASK_ZSYL = 0x00000040; // 总收益率
		public final static int EMASK_BG = 0x00000040; // B股
		public final static int EMASK_HG = 0x00000080; // H股
		public final static int EMASK_LTAG = 0x00000100; // 流通A股(分析引擎计算)
		public final static int EMASK_ZGG = 0x00000200; // 职工股
		public final static int EMASK_ZPG = 0x00000400; // 转配股
		public final static int EMASK_ZZC = 0x00000800; // 总资产
		public final static int EMASK_LDZC = 0x00001000; // 流动资产
		public final static int EMASK_GDZC = 0x00002000; // 固定资产
		public final static int EMASK_WXZC = 0x00004000; // 无形资产
		public final static int EMASK_CQTZ = 0x00008000; // 长期投资
		public final static int EMASK_LDFZ = 0x00010000; // 流动负债
		public final static int EMASK_CQFZ = 0x00020000; // 长期负债
		public final static int EMASK_ZBGJJ = 0x00040000; // 资本公积金
		public final static int EMASK_MGGJJ = 0x00080000; // 每股公积金
		public final static int EMASK_GDQY = 0x00100000; // 股东权益
		public final static int EMASK_ZYSR = 0x00200000; // 主营收入
		public final static int EMASK_ZYLR = 0x00400000; // 主营利润
		public final static int EMASK_QTLR = 0x00800000; // 其他利润
		public final static int EMASK_TZSY = 0x02000000; // 投资收益
		public final static int EMASK_SNSYTZ = 0x10000000; // 上年损益调整
		public final static int EMASK_LRZE = 0x20000000; // *** 利润总额(分析引擎计算)
		public final static int EMASK_SHLR = 0x40000000; // *** 税后利润(分析引擎计算)
		public final static int EMASK_JLR = 0x80000000; // *** 净利润

		public final static int EMASK_YYSR = 0x01000000; // 营业收入
		public final static int EMASK_DQJD = 0x00000001; // 当前季度
		public final static int EMASK_FBRQ = 0x00000002; // 发布日期
		public final static int EMASK_YYWSZ = 0x08000000; // 营业外收支
		public final static int EMASK_MGSY = 0x00000004; // 每股收益
		public final static int EMASK_BTSR = 0x04000000; // 补贴收入
		/**
		 * Low mask word, written first.
		 */
		public int mLow;
		public int mHigh;

		@Override
		public int getLength() {
			return 8;
		}

		@Override
		public void check() throws Exception {

		}

		@Override
		public byte[] toByteArray() {
			// The array length comes from getLength, so the two 4-byte words fill it exactly.
			byte[] data = new byte[getLength()];
			byte[] low = ByteArrayUtil.intToByteArray(mLow);
			System.arraycopy(low, 0, data, 0, 4);
			byte[] high = ByteArrayUtil.intToByteArray(mHigh);
			System.arraycopy(high, 0, data, 4, 4);
			return data;
		}
	}
}
