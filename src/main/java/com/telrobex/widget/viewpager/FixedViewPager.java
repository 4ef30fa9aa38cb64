/*
 * ViewPager that can ignore touch entirely and can force every page-switch animation to last a
 * fixed time. On its first call, updateSwitchTime replaces ViewPager's private scroller with a
 * FixedScroller that uses a linear interpolator. It then sets the duration that FixedScroller puts
 * into every startScroll call in place of the one it is given.
 */
package com.telrobex.widget.viewpager;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;
import android.widget.Scroller;

import androidx.viewpager.widget.ViewPager;

import java.lang.reflect.Field;

/**
 * 重写ViewPager中的滚动类FixedScroller
 * 功能：使ViewPager的图片切换时间间隔不随手指滑动的速度变化而变化
 * 注：该速度指手指在ViewPager界面上来回滑动的速度
 */
public class FixedViewPager extends ViewPager {

    private FixedScroller scroller;
    /**
     * Set true by both constructors. When false, touch events are neither handled nor intercepted,
     * so swipes cannot change pages and are left to child and parent views.
     */
    private boolean touchEnable;

    public FixedViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.touchEnable = true;
    }

    public FixedViewPager(Context context) {
        this(context, null);
    }

    /**
     * @param enable 滚动Ture 不滚动False
     */
    public void setTouchEnable(boolean enable) {
        this.touchEnable = enable;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return touchEnable ? super.onTouchEvent(ev) : false;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return touchEnable ? super.onInterceptTouchEvent(ev) : false;
    }

    /**
     * 设置 切换时间
     *
     * @param nowTime 越大时间越长 单位毫秒
     */
    public void updateSwitchTime(int nowTime) {
        // The replacement happens once, and later calls only change the duration. If the field
        // lookup fails, scroller stays null and the call has no effect.
        if (scroller == null) {
            try {
                Field mScroller = ViewPager.class.getDeclaredField("mScroller");
                mScroller.setAccessible(true);
                // A linear interpolator moves the page at constant speed for the whole duration.
                scroller = new FixedScroller(getContext(), new LinearInterpolator());
                mScroller.set(this, scroller);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (scroller == null) {
            return;
        }
        scroller.setTime(nowTime);
    }

    @SuppressWarnings("all")
    private static class FixedScroller extends Scroller {

        private int time;

        public FixedScroller(Context context, Interpolator interpolator) {
            super(context, interpolator);
        }

        @Override
        public void startScroll(int startX, int startY, int dx, int dy, int duration) {
            // The duration passed in is discarded. For example, after updateSwitchTime(800) every
            // startScroll animates over 800 ms, whatever the fling speed. Until setTime is called,
            // time is 0.
            super.startScroll(startX, startY, dx, dy, time);
        }

        public void setTime(int newTime) {
            time = newTime;
        }
    }
}
