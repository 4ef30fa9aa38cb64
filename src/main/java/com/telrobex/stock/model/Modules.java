/*
 * Serializable pair of concept and industry lists, without ranks.
 */
package com.telrobex.stock.model;

import java.io.Serializable;
import java.util.List;

public class Modules implements Serializable{

    public List<Concept> concepts;
    public List<Industry> industries;

}
