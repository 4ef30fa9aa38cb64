/*
 * Value object pairing an error with whether handling resolved it, as published by Exceptions to
 * its subscribers.
 */
package com.telrobex.langya.base.exception;

import java.io.Serializable;

/**
 * Desc:对Exception的额外处理
 */

public class HandleResult implements Serializable {

    public boolean isSuccess;
    public Throwable throwable;

    public HandleResult(boolean isSuccess, Throwable throwable) {
        this.isSuccess = isSuccess;
        this.throwable = throwable;
    }

}
