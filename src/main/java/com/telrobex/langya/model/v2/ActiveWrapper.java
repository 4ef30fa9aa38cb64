/*
 * Wraps a single activity under a data field.
 */
package com.telrobex.langya.model.v2;

import java.io.Serializable;

public class ActiveWrapper implements Serializable {
    public Active data;
}
