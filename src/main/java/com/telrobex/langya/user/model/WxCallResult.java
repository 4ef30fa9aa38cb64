/*
 * Holds the result of a customer-service lookup: an open flag, a corp id and a service link.
 */
package com.telrobex.langya.user.model;

public class WxCallResult {

    public String open;

    /**
     * 企业ID
     */
    public String corpid;

    /**
     * url
     */
    public String serviceLink;

    /**
     * True only when open is the string "1"; null or any other value gives false.
     */
    public boolean isOpen() {
        return "1".equalsIgnoreCase(open);
    }

}
