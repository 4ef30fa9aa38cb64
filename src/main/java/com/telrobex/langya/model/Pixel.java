package com.telrobex.langya.model;

/**
 * Plain holder of a key, a name, an integer value and two flags.
 */
public class Pixel {

    public String key;
    public String name;
    public int value;
    public boolean is;
    public boolean can;
}
