/*
 * One completed trade record with its stock, type, size, prices and fee. Helpers give the sell
 * check, a shortened time string and a percent label for the position.
 */
package com.telrobex.langya.model.stock;

import android.text.TextUtils;

import java.io.Serializable;

public class Deal implements Serializable {
    public String InnerCode;
    public String StockCode;
    public String StockName;
    public int Type;
    public float Position;
    public float TotalPrice;
    public float Fee;
    public String HistoryTime;
    public float TransactionUnitPrice;
    public int TransactionAmount;
    public int DelegateAmount;

    public boolean isSell() {
        return Type == 2;
    }

    public String time() {
        // Null, empty or short strings of five characters or fewer are returned unchanged. Longer
        // ones lose their first five characters, so a 19-character time string becomes its last
        // 14.
        if (TextUtils.isEmpty(HistoryTime) || HistoryTime.length() <= 5) {
            return HistoryTime;
        } else {
            return HistoryTime.substring(5);
        }
    }

    /**
     * 仓位百分比
     *
     * @return
     */
    public String shippingPercent() {
        // A zero position shows "--". Otherwise the float's default string form is used, so 12.5
        // becomes "12.5%".
        return Position == 0 ? "--" : String.format("%s%s", Position, "%");
    }
}
