/*
 * Holds a single URL for the simulated K-line page.
 */
package com.telrobex.vipteam.vip.model;

public class VipLive {

    //模拟k线
    public String url;
}
