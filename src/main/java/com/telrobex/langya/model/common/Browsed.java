/*
 * Record of a browsed item with type, extra, key_word and a time in milliseconds.
 */
package com.telrobex.langya.model.common;

import java.io.Serializable;

public class Browsed implements Serializable {

    public String type;
    public String extra;
    public String key_word;

    public long time;

    /**
     * Expired when more than duration ms have passed since time; for example, time 1000, now 5000
     * and duration 3000 gives true, while an exact match gives false.
     */
    public boolean isExpired(long duration) {
        return System.currentTimeMillis() - time > duration;
    }
}
