/*
 * Holds only the guid returned for a registration.
 */
package com.telrobex.langya.model.trade;

import java.io.Serializable;

public class Register implements Serializable {
    public String guid;
}
