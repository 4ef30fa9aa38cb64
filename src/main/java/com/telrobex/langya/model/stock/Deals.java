/*
 * A page of Deal records with its page index, isAll flag and size.
 */
package com.telrobex.langya.model.stock;

import java.io.Serializable;
import java.util.List;

public class Deals implements Serializable {

    public List<Deal> list;
    public int indexPage;
    public boolean isAll;
    public int size;

}
