/*
 * Adds nothing to QuotesCondition; the constructor only forwards the Application to super.
 */
package com.telrobex.stock.repository;

import android.app.Application;

import com.telrobex.stock.quote.QuotesCondition;

public class SelroBexCondition extends QuotesCondition {

    public SelroBexCondition(Application context) {
        super(context);
    }
}
