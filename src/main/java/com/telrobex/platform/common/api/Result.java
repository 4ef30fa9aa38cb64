/*
 * Base for response types: subclasses define success, and msg holds a message.
 */
package com.telrobex.platform.common.api;

public abstract class Result {

    public abstract boolean isSuccess();

    public String msg;
}
