/*
 * Base response shape with code, message and a result flag; isSuccess() is true only when result
 * equals 1.
 */
package com.telrobex.langya.model.stock;

import java.io.Serializable;

public class Result implements Serializable {

    public int code;
    public String message;
    public int result;

    public boolean isSuccess() {
        return result == 1;
    }

}
