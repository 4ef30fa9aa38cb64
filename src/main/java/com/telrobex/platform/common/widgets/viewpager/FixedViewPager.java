/*
 * A ViewPager whose touch handling can be switched off and whose page-change animation can be
 * given a fixed length. updateSwitchTime() swaps the pager's private scroller for one that
 * replaces every requested duration with the set time.
 */
package com.telrobex.platform.common.widgets.viewpager;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;
import android.widget.Scroller;

import androidx.viewpager.widget.ViewPager;

import com.telrobex.platform.utils.L;

import java.lang.reflect.Field;

/**
 * 可控制是否可触摸
 * 可控制切换时间
 */
public class FixedViewPager extends ViewPager {

    public FixedViewPager(Context context) {
        this(context, null);
    }

    public FixedViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private boolean touchEnable = true;

    public void setTouchEnable(boolean touchEnable) {
        this.touchEnable = touchEnable;
    }

    /**
     * When disabled, the pager neither handles nor intercepts touches, so swipes do not change
     * pages, while setCurrentItem still does.
     */
    public boolean onTouchEvent(MotionEvent event) {
        return touchEnable ? super.onTouchEvent(event) : false;
    }

    public boolean onInterceptTouchEvent(MotionEvent event) {
        return touchEnable ? super.onInterceptTouchEvent(event) : false;
    }

    private FixedScroller scroller;

    /** 设置滑动间隔（单位：毫秒） */
    public void updateSwitchTime(int time) {
        // The scroller is swapped by reflection only on the first call; later calls just change
        // its time.
        if (scroller == null){
            try {
                Field field = ViewPager.class.getDeclaredField("mScroller");
                field.setAccessible(true);

                scroller = new FixedScroller(getContext(), new LinearInterpolator());
                field.set(this, scroller);

            } catch (Exception e) {
                e.printStackTrace();
                L.d("LoopViewPager %s", e.toString());
            }
        }

        // If reflection failed, the pager keeps its own scroller and the time is not applied.
        if(scroller == null){
            return;
        }

        scroller.setTime(time);
    }

    private static class FixedScroller extends Scroller {
        private int time;

        public FixedScroller(Context context, Interpolator create) {
            super(context, create);
        }

        @Override
        public void startScroll(int startX, int startY, int dx, int dy, int duration) {
            // The duration ViewPager computes is ignored: after updateSwitchTime(500), every page
            // change animates linearly over 500 ms, whatever the distance.
            super.startScroll(startX, startY, dx, dy, time);
        }

        public void setTime(int time) {
            this.time = time;
        }
    }
}
