/*
 * Extends ViewPager so its swipe handling can be switched off. touchEnable starts false, so
 * swiping does nothing until setTouchEnable(true) is called.
 */
package com.telrobex.langya.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

public class TouchControlPager extends ViewPager {

    private boolean touchEnable;

    public void setTouchEnable(boolean touchEnable){
        this.touchEnable=touchEnable;
    }

    public TouchControlPager(Context context) {
        super(context);
    }

    public TouchControlPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        // Returning false neither consumes nor intercepts, so touches pass to the children or back
        // up to the parent.
        return touchEnable?super.onTouchEvent(e):false;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        return touchEnable?super.onInterceptTouchEvent(e):false;
    }
}
