/*
 * Serializable holder for a single operation ID string.
 */
package com.telrobex.langya.model.stock;

import java.io.Serializable;

public class OperationObtain implements Serializable {

    public String id; // 运营ID
}
