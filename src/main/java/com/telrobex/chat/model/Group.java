package com.telrobex.chat.model;

import java.io.Serializable;

/**
 * One discussion group of a solve-plate room.
 */
public class Group implements Serializable {
    public String id;
    public String name;
}
