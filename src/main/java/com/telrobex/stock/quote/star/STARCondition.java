/*
 * Extends QuoteCondition with private rank defaults (type 4, current type 4, sort 1, category
 * 688), built from an Application context.
 */
package com.telrobex.stock.quote.star;

import android.app.Application;

import com.telrobex.stock.quote.charts.QuoteCondition;

public class STARCondition extends QuoteCondition {
    public STARCondition(Application context) {
        super(context);
    }

    private int rankType = 4;
    private int rankTypeCur = 4;
    private int rankSort = 1;
    //Stock Type，688：STAR
    private int rankCategory = 688;
}
