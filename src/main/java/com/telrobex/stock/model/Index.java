/*
 * A Stock built from a code and a name, with time data and a line shader.
 */
package com.telrobex.stock.model;

import java.util.List;

public class Index extends Stock {

    public Index(String code, String name) {
        this.code = code;
        this.name = name;
    }

    public List<Time> times;

    public StockLineShader stockLineShader;

}
