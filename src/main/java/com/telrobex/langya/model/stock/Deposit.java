/*
 * Splits an asset total into held and entrusted parts; percentDeposit returns their sum as a
 * fraction of valueTotal.
 */
package com.telrobex.langya.model.stock;

/**
 * 资产结构
 */
public class Deposit extends Result {

    public float valueTotal;
    public float valueHolding;
    public float valueEntrusting;// 委托资产

    /**
     * 总共占有的金额
     */
    public float valueDeposit() {
        return valueHolding + valueEntrusting;
    }

    /**
     * 占有百分比
     */
    public float percentDeposit() {
        // A zero total yields 0 rather than a division by zero; 30 held plus 20 entrusted out of
        // 200 gives 0.25.
        return valueTotal != 0 ? valueDeposit() / valueTotal : 0;
    }
}
