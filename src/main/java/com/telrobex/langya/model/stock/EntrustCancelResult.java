/*
 * Result of cancelling an entrust: the delegate ID and the user's available assets it reports.
 */
package com.telrobex.langya.model.stock;

/**
 * 撤销委托的结果
 */
public class EntrustCancelResult extends Result {

    public String delegateID;
    /**
     * 用户可用资产
     */
    public float avaliableAsset;
}
