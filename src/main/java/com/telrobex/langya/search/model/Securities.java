/*
 * A Stock with transient display spans whose symbol is built as type, a dot, then code.
 */
package com.telrobex.langya.search.model;

import android.text.Spanned;

import com.telrobex.stock.model.Stock;

import java.io.Serializable;

public class Securities extends Stock implements Serializable {

    public transient Spanned displayCode;
    public transient Spanned displayName;

    @Override
    public String getSymbol() {
        return String.format("%s.%s", type, code);
    }
}
