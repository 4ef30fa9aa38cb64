package com.telrobex.media.model;

import java.io.Serializable;

/**
 * A named display ratio; VHallManager maps a non-zero value to aspect fit and 0 to fill.
 */
public class AspectRatio implements Serializable {

    public String name;
    public int value;

    public AspectRatio(String name, int value) {
        this.name = name;
        this.value = value;
    }
}
