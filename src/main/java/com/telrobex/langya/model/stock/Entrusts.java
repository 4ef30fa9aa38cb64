/*
 * A page of Entrust records with its page index, isAll flag and size.
 */
package com.telrobex.langya.model.stock;

import java.io.Serializable;
import java.util.List;

public class Entrusts implements Serializable {
    public List<Entrust> list;
    public int indexPage;
    public boolean isAll;
    public int size;
}
