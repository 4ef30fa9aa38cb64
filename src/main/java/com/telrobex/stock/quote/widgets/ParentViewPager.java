/*
 * A ViewPager that treats any nested ViewPager under a drag as scrollable, so the inner pager
 * handles the swipe.
 */
package com.telrobex.stock.quote.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

public class ParentViewPager extends ViewPager {
    public ParentViewPager(Context context) {
        super(context);
    }

    public ParentViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected boolean canScroll(View v, boolean checkV, int dx, int x, int y) {
        // Returning true stops this pager from taking over the drag.
        if (v!=this && v instanceof ViewPager){
            return true;
        }

        return super.canScroll(v, checkV, dx, x, y);
    }
}
