/*
 * ViewPager that ignores touch unless setTouchEnable(true) has been called; touchEnable starts
 * false, so swiping is off by default.
 */
package com.telrobex.stock.quote.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/**
 * 可控制是否响应触摸的viewpager
 */
public class InternalViewPager extends ViewPager {

    private boolean touchEnable;

    public void setTouchEnable(boolean touchEnable) {
        this.touchEnable = touchEnable;
    }

    public InternalViewPager(Context context) {
        super(context);
    }

    public InternalViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * When disabled, returning false leaves the event unconsumed, so the pager does not page and
     * the event goes to the parent.
     */
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return touchEnable ? super.onTouchEvent(ev) : false;
    }

    /**
     * Not intercepting when disabled lets views on the current page still receive their touches.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return touchEnable ? super.onInterceptTouchEvent(ev) : false;
    }
}
