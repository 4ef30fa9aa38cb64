package com.telrobex.langya.main.model;

import java.io.Serializable;

/**
 * A new version offered by version/v1/check: its notes, the package link and how strongly it is
 * offered (MainRepository sets level from the answer's code: 212 gives 1, 213 gives 2).
 */
public class Update implements Serializable {

    /**
     * Level of an update that must be installed before the app can be used.
     */
    public static final int LEVEL_FORCE = 2;

    public String msg;

    public String url;

    public int level;

    public boolean isForce() {
        return level == LEVEL_FORCE;
    }
}
