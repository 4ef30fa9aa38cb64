/*
 * Serializable key/value row; the constructor sets only key and value, so text1, text2 and text3
 * start as null.
 */
package com.telrobex.stock.model;

import java.io.Serializable;

public class SelroBexF10 implements Serializable {
    public SelroBexF10(String key, String value) {
        this.key = key;
        this.value = value;
    }

    public String key;
    public String value;
    public String text1;
    public String text2;
    public String text3;
}
