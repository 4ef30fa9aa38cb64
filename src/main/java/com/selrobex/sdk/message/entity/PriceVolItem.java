/*
 * Parses a price/volume pair: an unsigned 4-byte price, then a total that is a signed 8-byte long
 * under DtkConfig protocol type 0x40 and an unsigned 4-byte value otherwise. The static getLength
 * reports 12 or 8 to match. The no-arg constructor leaves both fields at zero for subclasses that
 * fill them through the setters.
 */
package com.selrobex.sdk.message.entity;

import com.selrobex.sdk.message.use.DtkConfig;
import com.selrobex.sdk.message.utils.ByteArrayTool;

public class PriceVolItem {

	public static final int LENGTH = 8;
    public static final int LENGTH_INT64 = 12;

    private long newPrice;

	private long total;

	public static int getLength() {
        return DtkConfig.getInstance().getProtocolType() == 0x40? LENGTH_INT64 : LENGTH;
	}

	public PriceVolItem(byte[] data) throws Exception {
		this(data, 0);
	}

	public PriceVolItem(byte[] data, int offset) throws Exception {
		// The bounds check uses the same protocol switch as the read below, so a 4-byte total
		// never passes the check while an 8-byte read follows.
		if (data.length < offset + getLength()) {
			throw new Exception("Can't Constructs PriceVolItem Object");
		}

		// Reading unsigned into a long keeps prices above 2147483647 positive.
		this.newPrice = ByteArrayTool.byteArrayToInt_unsigned(data, offset);
		offset += 4;

        if(DtkConfig.getInstance().getProtocolType() == 0x40){
            this.total = ByteArrayTool.byteArrayToLong(data, offset);
        } else {
            this.total = ByteArrayTool.byteArrayToInt_unsigned(data, offset);
        }
	}

    public PriceVolItem(){

    }

    public long getNewPrice() {
		return this.newPrice;
	}

	public long getTotal() {
		return this.total;
	}

	public void setNewPrice(long newPrice) {
		this.newPrice = newPrice;
	}

	public void setTotal(long total) {
		this.total = total;
	}

	@Override
	public String toString() {
		StringBuilder str = new StringBuilder();
		str.append("price: ");
		str.append(this.newPrice);
		str.append("; volume: ");
		str.append(this.total);
		return str.toString();
	}
}
