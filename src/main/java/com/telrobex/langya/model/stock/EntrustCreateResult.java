/*
 * Result of creating an entrust; type 1 means buy, which is what isBuy() checks.
 */
package com.telrobex.langya.model.stock;

public class EntrustCreateResult extends Result {

    public int type; // 1购买，2卖出
    public String delegateID;

    public boolean isBuy() {
        return type == 1;
    }
}
