package com.telrobex.stock.model;

/**
 * One row of the five-level / deal list: label or time, price, volume.
 */
public class TimeDeal {
    public String one;
    public String two;
    public String three;

    public TimeDeal(String one, String two, String three) {
        this.one = one;
        this.two = two;
        this.three = three;
    }
}
