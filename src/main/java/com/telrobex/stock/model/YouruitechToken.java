/*
 * Serializable token response carrying success and validate flags, a numeric code and the token
 * string.
 */
package com.telrobex.stock.model;

import java.io.Serializable;

public class YouruitechToken implements Serializable {
    public boolean success;
    public int code;
    public String token;
    public boolean validate;
}
