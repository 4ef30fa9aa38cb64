package com.telrobex.marketing.report;

/**
 * The app's distribution channel, by its app number.
 */
public class Channel {

    public String appNumber;
}
