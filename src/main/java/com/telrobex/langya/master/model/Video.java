/*
 * Video list entry extending Information with playNumber and from fields.
 */
package com.telrobex.langya.master.model;

import com.telrobex.information.model.Information;

public class Video extends Information {

    public int playNumber;
    public String from;

    /**
     * Play count as plain decimal text.
     */
    public String getNumber() {
        return String.valueOf(playNumber);
    }
}
