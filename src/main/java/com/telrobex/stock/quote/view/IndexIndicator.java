/*
 * A bare custom View that stores the page-change listener handed to setViewPager and defines no
 * drawing or behavior of its own.
 */
package com.telrobex.stock.quote.view;

import android.content.Context;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

public class IndexIndicator extends View {

    private ViewPager.OnPageChangeListener listener;

    public IndexIndicator(Context context) {
        super(context);
    }

    public void setViewPager(ViewPager.OnPageChangeListener listener) {
        this.listener = listener;
    }
}
