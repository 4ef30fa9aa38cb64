package com.telrobex.langya.search.model;

import android.text.Spanned;

import java.io.Serializable;

/**
 * Board (concept or industry) search result: name, board id and the quote market it opens
 * ("concept" or "industry"), with styled Spanned copies of name and code for display.
 */
public class Block implements Serializable {

    public String name;
    public String code;
    public String market;
    public transient Spanned displayName;
    public transient Spanned displayCode;

    public Block(String name, String code, String market) {
        this.name = name;
        this.code = code;
        this.market = market;
    }
}
