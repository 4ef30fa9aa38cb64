/*
 * Serializable list of concept rows with a count field beside it.
 */
package com.telrobex.stock.model;

import java.io.Serializable;
import java.util.List;

public class ConceptRanks implements Serializable {

    public List<Concept> list;
    public int count;

}
