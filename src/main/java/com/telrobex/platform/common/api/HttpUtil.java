/*
 * Maps every error to the same generic message string resource id.
 */
package com.telrobex.platform.common.api;

import com.telrobex.platform.R;

public class HttpUtil {

	public static int parseException(Throwable error) {
		return R.string.platform_exception_message;
	}

}
