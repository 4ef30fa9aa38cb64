/*
 * Serializable bundle of rank lists with concept and industry rows.
 */
package com.telrobex.stock.model;

import java.io.Serializable;
import java.util.List;

public class Market implements Serializable{

    public Ranks ranks;

    public List<Concept> concepts;
    public List<Industry> industries;

}
