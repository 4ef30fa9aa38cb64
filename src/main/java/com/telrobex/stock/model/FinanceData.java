package com.telrobex.stock.model;

import java.io.Serializable;

public class FinanceData implements Serializable {

    /**
     * Both values default to 0 when the key is missing, which cannot be told apart from a real
     * zero.
     */
    public float financePerIncome;      // 每股收益 元
    public float financeQuarter;        // 每股净资产 元

}
