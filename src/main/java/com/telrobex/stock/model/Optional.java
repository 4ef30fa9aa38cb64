/*
 * Serializable item with id, code, name, type and several other text fields.
 */
package com.telrobex.stock.model;

import android.text.TextUtils;

import java.io.Serializable;

public class Optional implements Serializable{

    public String id;
    public String code;
    public String name;
    public String type;
    public String extra;
    public String symbol;
    public String belong;

    /**
     * Fills an empty id as type.code and stores it, so type "A" and code "100" give "A.100" and
     * later calls reuse it.
     */
    public String getSymbol() {
        if (TextUtils.isEmpty(id)) {
            id = String.format("%s.%s", type, code);
        }
        return id;
    }

}
