/*
 * ViewPager page transformer whose transformPage leaves each page as it is.
 */
package com.telrobex.widget.viewpager.transformer;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

public class CardsTransformer implements ViewPager.PageTransformer {

    private int mOffset = 60;

    @Override
    public void transformPage(View view, float position) {
    }

}
