/*
 * Base page indicator for BannerView that stores the dot count and selected 0-based index it is
 * given; its scroll hooks do nothing here and can be overridden.
 */
package com.telrobex.widget.viewpager.extension;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class IndicatorView extends LinearLayout {

    /**
     * Real source count from onDataChanged, excluding the banner's looping copies.
     */
    protected int dotSize = 0;
    protected int dotSelected = 0;

    public IndicatorView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public IndicatorView(Context context) {
        this(context, null);
    }

    public IndicatorView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public void onDataChanged(int nSize) {
        dotSize = nSize;
    }

    protected void onPageSelected(int index) {
        dotSelected = index;
    }

    protected void onPageScrollStateChanged(int index) {
    }

    protected void onPageScrolled(int index, float positionOffset, int positionOffsetPixels) {
    }
}
