/*
 * Serializable pair of a URL and a count.
 */
package com.telrobex.stock.database.table;

import java.io.Serializable;

public class ShortcutBadge implements Serializable {

    public String url;
    public int num;

    /**
     * Builds a badge in one call by setting both public fields.
     */
    public static ShortcutBadge create(String url, int num) {
        ShortcutBadge badge = new ShortcutBadge();
        badge.num = num;
        badge.url = url;
        return badge;
    }

}
