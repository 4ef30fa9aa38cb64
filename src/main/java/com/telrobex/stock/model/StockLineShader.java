/*
 * Serializable float series that keeps its maximum and minimum in separate fields rather than
 * computing them.
 */
package com.telrobex.stock.model;

import java.io.Serializable;

public class StockLineShader implements Serializable {

    public float[] value;
    public float maxValue, minValue;

}
