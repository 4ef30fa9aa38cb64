/*
 * Serializable record of one search entry; Gson reads market and code from the yyMarket and
 * yyTicket JSON keys.
 */
package com.telrobex.stock.database.table;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class SearchHistory implements Serializable {

    public String symbol;
    public long addTime;

    @SerializedName("yyMarket")
    public String market;

    @SerializedName("yyTicket")
    public String code;

    public String name;

}
