/*
 * Holds one order's identifiers, prices, quantities, trade type and state, as read from the order
 * endpoints.
 */
package com.telrobex.stock.quote.simulatedTrading.model;

import android.text.TextUtils;

public class SimulatedOrder {
    public String orderNo;
    public String orderDate;
    public String orderTime;
    public String stockCode;
    public String stockName;
    public String market; // 市场
    public String codeType; // 商品类型
    public String orderPrice; // 委托价格
    public int orderNum; // 委托数量
    public int turnoverNum; // 成交数量
    public String avgPrice; // 成交均价
    public String tradeType; // 交易类型 1买入
    public String state; // 交易状态

    /**
     * Returns true only when tradeType is non-empty and equals "1", ignoring case, so null, empty
     * or any other value counts as not buy.
     */
    public boolean isBuyType() {
        return !TextUtils.isEmpty(this.tradeType) && this.tradeType.equalsIgnoreCase("1");
    }
}
