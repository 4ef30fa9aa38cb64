package com.telrobex.information.model;

import java.io.Serializable;

/**
 * One answer of v1/mystock/check-batch: r is 1 when the ticket is among the user's optionals.
 */
public class RelevantStock implements Serializable {

    public String ticket;
    public int r;
}
