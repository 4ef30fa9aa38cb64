/*
 * Pairs a type code with a value of any type; both references are final and set once in the
 * constructor.
 */
package com.telrobex.langya.model.v2;

import java.io.Serializable;

public class TimeWrapper<T> implements Serializable {

	public final int type;
	public final T data;

	public TimeWrapper(int type, T data) {
		this.type = type;
		this.data = data;
	}
}
