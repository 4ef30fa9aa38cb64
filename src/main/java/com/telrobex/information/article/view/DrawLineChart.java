/*
 * Makes the quote module's DrawLineChart available in this package as a subclass whose two
 * constructors only pass their arguments to the parent.
 */
package com.telrobex.information.article.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;

public class DrawLineChart extends com.telrobex.stock.quote.view.DrawLineChart {
    public DrawLineChart(Context context) {
        super(context);
    }

    public DrawLineChart(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }
}
