/*
 * Extended real-time quote answer: both constructors delegate to AnsRealTime with the extended
 * flag set, so each entry is parsed as RealTimeExtData.
 */
package com.selrobex.sdk.message.entity;

public class AnsRealTimeExt extends AnsRealTime {

	public AnsRealTimeExt(byte[] rev) throws Exception {
		this(rev, 0);

	}

	public AnsRealTimeExt(byte[] rev, int offset) throws Exception {
		super(rev, offset, true);
	}
}
