/*
 * Serializable pair of a string key and an integer value.
 */
package com.telrobex.stock.model;

import java.io.Serializable;

public class PairOptional implements Serializable {

    public String key;
    public int    value;

}
