/*
 * Parses an extended price/volume item: a 2-byte size, a 2-byte version, an unsigned 4-byte price,
 * a total, and two unsigned 4-byte fields, ext1 and stopFlag. The total is 8 bytes when the
 * DtkConfig protocol type is 0x40 and 4 bytes otherwise, giving 24 or 20 bytes in all. Price and
 * total are stored in the PriceVolItem fields through the setters, after the implicit no-arg super
 * constructor leaves them at zero.
 */
package com.selrobex.sdk.message.entity;

import com.selrobex.sdk.message.use.DtkConfig;
import com.selrobex.sdk.message.utils.ByteArrayTool;

public class PriceVolExtItem extends PriceVolItem {

	public static final int LENGTH = 20;
    public static final int LENGTH_INT64 = 24;
	private short size;
	private short version;
	private long ext1;
	private long stopFlag;

	/**
	 * This has its own name because static methods are not overridden. Calling getLength through
	 * this class still gives the base item's 8 or 12 bytes, not this item's 20 or 24.
	 */
	public static int getExtLength() {
        return DtkConfig.getInstance().getProtocolType() == 0x40? LENGTH_INT64 : LENGTH;
    }

	public PriceVolExtItem(byte[] data) throws Exception {
		this(data, 0);
	}

	public PriceVolExtItem(byte[] data, int offset) throws Exception {
		// 2 + 2 + 4 + 4 + 4 + 4 = 20, or 24 when the total takes 8 bytes.
		if (data.length < offset + getExtLength()) {
			throw new Exception("Can't Constructs PriceVolExtItem Object");
		}

		this.size = ByteArrayTool.byteArrayToShort(data, offset);
		offset += 2;

		this.version = ByteArrayTool.byteArrayToShort(data, offset);
		offset += 2;

		this.setNewPrice(ByteArrayTool.byteArrayToInt_unsigned(data, offset));
		offset += 4;

        // This check must match getExtLength, or the trailing fields are read from the wrong
        // position.
        if(DtkConfig.getInstance().getProtocolType() == 0x40){
            this.setTotal(ByteArrayTool.byteArrayToLong(data, offset));
            offset += 8;
        } else {
            this.setTotal(ByteArrayTool.byteArrayToInt_unsigned(data, offset));
            offset += 4;
        }

		this.ext1 = ByteArrayTool.byteArrayToInt_unsigned(data, offset);
		offset += 4;

		this.stopFlag = ByteArrayTool.byteArrayToInt_unsigned(data, offset);
	}

	public long getExt1() {
		return this.ext1;
	}

	public short getSize() {
		return this.size;
	}

	public long getStopFlag() {
		return this.stopFlag;
	}

	public short getVersion() {
		return this.version;
	}

	@Override
	public String toString() {
		StringBuilder str = new StringBuilder();
		str.append("size:");
		str.append(this.size);
		str.append("; version:");
		str.append(this.version);
		str.append("; price: ");
		str.append(this.getNewPrice());
		str.append("; volume: ");
		str.append(this.getTotal());
		str.append("; ext1: ");
		str.append(this.ext1);
		str.append("; stopFlag: ");
		str.append(this.stopFlag);
		return str.toString();
	}
}
