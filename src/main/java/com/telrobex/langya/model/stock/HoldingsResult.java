/*
 * Result response carrying the current holdings in stockListData.
 */
package com.telrobex.langya.model.stock;

import java.util.List;

public class HoldingsResult extends Result {

    public List<Holding> stockListData;

}
