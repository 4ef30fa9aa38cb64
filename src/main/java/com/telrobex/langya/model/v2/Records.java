/*
 * Declares a serializable type with no fields or methods.
 */
package com.telrobex.langya.model.v2;

import java.io.Serializable;

public class Records implements Serializable {
}
