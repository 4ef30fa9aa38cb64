/*
 * Holds supplementary quote details that are filled and read only through the setters and getters.
 * Equality and hashing are based on mCode alone. Two instances with equal mCode values compare
 * equal whatever their other fields hold. Any other pairing falls back to Object identity.
 */
package com.selrobex.sdk.message.entity;

public class RealTimeComplement {

	private String mCode;
	
	private String mCode2;

	private String mCodeType;

	private String mCodeName;

	private double mfLtag;

	private long ml5DayVol;

	private float preClose;

	private float upPrice;

	private float downPrice;

	private String blockName;

	@Override
	public boolean equals(Object obj) {
		if (obj == null) {
			// A null argument goes to Object.equals, which returns false.
			return super.equals(obj);
		}
		if (obj instanceof RealTimeComplement) {
			if (this.mCode.equals(((RealTimeComplement) obj).mCode)) {
				return true;
			}
		}
		// Different codes or a different class fall back to identity, so an instance still equals
		// itself.
		return super.equals(obj);
	}

	@Override
	public int hashCode() {
		// Equal codes give equal hashes, which keeps hashCode in step with the code-based branch
		// of equals.
		return this.mCode == null ? super.hashCode() : this.mCode.hashCode();
	}

	public String getBlockName() {
		return this.blockName;
	}

	public String getCode() {
		return this.mCode;
	}

	public String getCodeName() {
		return this.mCodeName;
	}

	public String getCodeType() {
		return this.mCodeType;
	}

	public float getDownPrice() {
		return this.downPrice;
	}

	public double getMfLtag() {
		return this.mfLtag;
	}

	public long getMl5DayVol() {
		return this.ml5DayVol;
	}

	public float getPreClose() {
		return this.preClose;
	}

	public float getUpPrice() {
		return this.upPrice;
	}

	public void setBlockName(String blockName) {
		this.blockName = blockName;
	}

	public void setDownPrice(float downPrice) {
		this.downPrice = downPrice;
	}

	public void setMfLtag(double mfLtag) {
		this.mfLtag = mfLtag;
	}

	public void setMl5DayVol(long ml5DayVol) {
		this.ml5DayVol = ml5DayVol;
	}

	public void setPreClose(float preClose) {
		this.preClose = preClose;
	}

	public void setUpPrice(float upPrice) {
		this.upPrice = upPrice;
	}

	public void setmCode(String mCode) {
		this.mCode = mCode;
	}

	public void setmCodeName(String mCodeName) {
		this.mCodeName = mCodeName;
	}

	public void setmCodeType(String mCodeType) {
		this.mCodeType = mCodeType;
	}

	public String getmCode2() {
		return mCode2;
	}

	public void setmCode2(String mCode2) {
		this.mCode2 = mCode2;
	}
}
