package com.telrobex.langya.main.model;

import com.telrobex.information.model.Information;

import java.io.Serializable;
import java.util.List;

/**
 * The home page's clue block (Multiple.clue): the column it comes from and its articles.
 */
public class Clue implements Serializable {

    public Column column;

    public List<Information> list;

    public boolean isEmpty() {
        return list == null || list.isEmpty();
    }
}
