package com.telrobex.platform.common.api.exception;

/**
 * A result whose code is not a success: carries the server's code and message, so the
 * ApiExceptions handlers can route it by code.
 */
public class CodeException extends RuntimeException {

    private final int code;

    public CodeException(int code, String message) {
        super(message);
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
