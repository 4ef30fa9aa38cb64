/*
 * Holder pairing a stock with an array of float values, their max and min bounds, a list of K
 * entries and a boolean flag named optional; toString prints every field except that flag.
 */
package com.telrobex.information.model;

import com.telrobex.stock.model.KQuotes;
import com.telrobex.stock.model.Stock;

import java.io.Serializable;
import java.util.Arrays;
import java.util.List;

public class MonthStockValue implements Serializable {

    public float[] value;

    public float maxValue;

    public float minValue;

    public Stock stock;

    public boolean optional;

    public List<KQuotes.K> ks;

    @Override
    public String toString() {
        // Arrays.toString prints the array contents, and a null array prints as the word null
        // instead of throwing.
        return "MonthStockValue{" +
                "value=" + Arrays.toString(value) +
                ", maxValue=" + maxValue +
                ", minValue=" + minValue +
                ", stock=" + stock +
                ", ks=" + ks +
                '}';
    }
}
