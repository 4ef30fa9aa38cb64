/*
 * Serializable list of industry rows with a count field beside it.
 */
package com.telrobex.stock.model;

import java.io.Serializable;
import java.util.List;

public class IndustryRanks implements Serializable{

    public List<Industry> list;
    public int count;

}
