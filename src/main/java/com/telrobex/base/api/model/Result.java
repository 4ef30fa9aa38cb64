/*
 * Defines a serializable base for call results: a message plus an abstract success check.
 */
package com.telrobex.base.api.model;

import java.io.Serializable;

public abstract class Result implements Serializable {
    public String msg;

    public abstract boolean success();

}
