package com.telrobex.chat.model;

import java.io.Serializable;

/**
 * The product a strategy trades.
 */
public class Product implements Serializable {
    public String code;
    public String name;
}
