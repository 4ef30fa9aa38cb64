/*
 * Serializable list of stocks in one concept, with a count and the name read from conceptname.
 */
package com.telrobex.stock.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class ConceptStocks implements Serializable {

    public List<Stock> list;
    public int count;

    @SerializedName("conceptname")
    public String name;

}
