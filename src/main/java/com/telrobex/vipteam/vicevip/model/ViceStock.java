/*
 * Describes one tracked stock pick with its join, target and profit figures, its quote identity in
 * Stock, and a price line used to tell whether it is trading below a reference price.
 */
package com.telrobex.vipteam.vicevip.model;

import com.telrobex.stock.model.StockLineShader;

import java.io.Serializable;

public class ViceStock implements Serializable {
    public String id;
    public String joinDate;
    public String joinPrice;
    public String stockLogic;
    public String updatedAt;
    public String updatedAtStamp;
    public Stock stock;
    public float yPrice;
    public StockLineShader lineShader;
    public String upPrice;
    public String downPrice;
    public String target;
    public String profit;
    public String profitRate;
    public String defense;

    public class Stock  {
        public String yyMarket;
        public String yyTicket;
        public String name;
    }

    /**
     * True only when the shader has at least two points and the last one is below yPrice; for
     * example values {10.0, 9.5} with yPrice 10.0 give -0.5, a loss, while an equal last point is
     * not a loss.
     */
    public boolean isLoss() {
        if (lineShader == null) {
            return false;
        }
        return lineShader.value != null && lineShader.value.length > 1 && !(lineShader.value[lineShader.value.length - 1] - yPrice >= 0);
    }

    /**
     * These three getters return an empty string when stock is absent.
     */
    public String getStockName() {
        return null == stock ? "" : stock.name;
    }
    public String getStockCode() {
        return null == stock ? "" : stock.yyTicket;
    }
    public String getStockType() {
        return null == stock ? "" : stock.yyMarket;
    }

}
