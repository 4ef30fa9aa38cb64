/*
 * Null-safe emptiness check for lists, so a null list counts as empty.
 */
package com.telrobex.vipteam.common.util;

import java.util.List;

public class ListUtils {
    /**
     * 是否为空
     */
    public static  boolean isEmpty(final List<?> data) {
        return data == null || data.isEmpty();
    }
}
