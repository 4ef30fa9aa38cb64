/*
 * Serializable record of an ad display rule. create fills alias, type, count and lastTime, and
 * leaves extras null.
 */
package com.telrobex.langya.main.model;

import java.io.Serializable;

public class AdStrategy implements Serializable {

    public String alias;

    public int type;

    public int count;

    public String extras;

    public long lastTime;

    public static AdStrategy create(String alias, int type, int count, long lastTime) {
        AdStrategy strategy = new AdStrategy();
        strategy.alias = alias;
        strategy.type = type;
        strategy.count = count;
        strategy.lastTime = lastTime;
        return strategy;
    }

}
