/*
 * Serializable list of stocks in one industry, with a count and the name read from industryname.
 */
package com.telrobex.stock.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class IndustryStocks implements Serializable{

    public List<Stock> list;
    public int count;

    @SerializedName("industryname")
    public String name;

}
