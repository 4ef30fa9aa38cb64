/*
 * Identifies one security by code, code type, alias and name, as plain mutable fields with getters
 * and setters. The strings start null and codeType starts at 0 until set. Realtime and
 * StockTickDetail each create one eagerly.
 */
package com.selrobex.sdk.message.use;

/**
 * A security as the app asks for it: code, code type, alias and name.
 */
public class Stock {

    private String stockcode;
    private int codeType;
    private String aliasCode;
    private String stockName;

    public String getStockcode() {
        return stockcode;
    }

    public void setStockcode(String stockcode) {
        this.stockcode = stockcode;
    }

    public int getCodeType() {
        return codeType;
    }

    public void setCodeType(int codeType) {
        this.codeType = codeType;
    }

    public String getAliasCode() {
        return aliasCode;
    }

    public void setAliasCode(String aliasCode) {
        this.aliasCode = aliasCode;
    }

    public String getStockName() {
        return stockName;
    }

    public void setStockName(String stockName) {
        this.stockName = stockName;
    }

}
