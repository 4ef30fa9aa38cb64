/*
 * Holds an update check: a message, the latest version, a download url and an update level, where
 * 0 is none, 1 is an update and 2 is a forced update.
 */
package com.telrobex.langya.model.v2;

import java.io.Serializable;

public class Version implements Serializable {

    public static final int NONE = 0;
    public static final int UPDATE = 1;
    public static final int UPDATE_FORCE = 2;

    public String msg;
    public String latest;
    public String url;
    public int level;
    public int is_must_upgrade;


    public boolean isForce() {
        // Forced only when level is UPDATE_FORCE (2); UPDATE (1) and NONE (0) both return false.
        return level == UPDATE_FORCE;
    }
}
