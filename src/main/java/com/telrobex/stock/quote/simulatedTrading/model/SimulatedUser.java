/*
 * Holds account and user identifiers from getUserInfo, all as strings.
 */
package com.telrobex.stock.quote.simulatedTrading.model;

public class SimulatedUser {
    public String accountId;
    public String nickName;
    public String userId;
    public String unionid;
}
