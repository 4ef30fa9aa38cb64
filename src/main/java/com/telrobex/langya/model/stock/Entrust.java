/*
 * One buy or sell order with its prices, amounts and states. Type is compared with BUY and SELL,
 * State decides whether the order can be cancelled, and DelegateState decides whether it is dealt.
 * Orders sort by State.
 */
package com.telrobex.langya.model.stock;

import java.io.Serializable;

public class Entrust implements Serializable, Comparable<Entrust> {

    /**
     * Values matched against Type by isBuy() and isSell(); any other Type is neither.
     */
    public static final int BUY = 1;
    public static final int SELL = 2;

    public static final int ORDER_PRICE = 0;
    public static final int ORDER_MARKET = 1;

    public String ContestID;
    public String DelegateID;
    public String AccountID;
    public int UserID;
    public String InnerCode;
    public int DelegateType;
    public int Type;
    public String DelegateTime;
    public String DelegateStateTime;
    public String ExtensionTime;
    public String StockCode;
    public String StockName;

    public float DelegateUnitPrice;
    /**
     * 总金额
     */
    public float DelegateTotalPrice;
    /**
     * 请求股票的总数量
     */
    public int DelegateAmount;
    /**
     * 交易总价格
     */
    public int TransactionTotalPrice;
    /**
     * 交易总数量
     */
    public int TransactionAmount;
    public String Market;
    /**
     * 交易状态
     */
    public int State;
    public String StateName;

    public int DelegateState;

    public boolean isSell() {
        return Type == SELL;
    }

    public boolean isBuy() {
        return Type == BUY;
    }

    /**
     * 是否允许撤单
     * State :0 未成交  可以撤单
     */
    public boolean isAllowCancel() {
        return State == 0;
    }

    /**
     * Integer form of isAllowCancel(): State 0 maps to 0 and every other State maps to 1.
     */
    public int typeAllowCancel() {
        return State == 0 ? 0 : 1;
    }

    /**
     * Reads DelegateState, not State, so an order's dealt status and its cancellable status come
     * from separate fields.
     */
    public boolean isDeal() {
        return DelegateState == 1;
    }


    /**
     * Orders by ascending State, so in a sorted list State 0 orders come before any with a higher
     * State; equal States compare as 0.
     */
    @Override
    public int compareTo(Entrust another) {
        return State > another.State ? 1 : State == another.State ? 0 : -1;
    }
}
