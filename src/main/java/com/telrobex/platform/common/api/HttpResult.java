/*
 * Response envelope whose success means code equals OK (200); data is the typed payload.
 */
package com.telrobex.platform.common.api;

import java.io.Serializable;

public class HttpResult<T> extends Result implements HttpCode, Serializable {

    public int code;
    public T data;
    public long serverTime;

    @Override
    public boolean isSuccess() {
        return code == OK;
    }
}
