/*
 * Serializable announcement with a title, a date string and a link.
 */
package com.telrobex.stock.model;

import java.io.Serializable;

public class Announce implements Serializable {

    public String title;
    public String anncDate;
    public String link_url;

}
