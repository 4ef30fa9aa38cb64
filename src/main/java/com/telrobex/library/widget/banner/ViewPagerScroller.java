/*
 * Gives a ViewPager one fixed scroll time. changScrollDuration stores the time and puts this
 * scroller into the pager by reflection. After that, both startScroll overloads ignore the time
 * the pager passes and use the stored one, eased by a quintic ease-out curve.
 */
package com.telrobex.library.widget.banner;

import android.content.Context;
import android.view.animation.Interpolator;
import android.widget.Scroller;

import androidx.viewpager.widget.ViewPager;

import java.lang.reflect.Field;

/**
 * A Scroller that runs every page change of a ViewPager in a fixed duration; installed into the
 * pager's private mScroller field.
 */
public class ViewPagerScroller extends Scroller {

    private int duration = 800;

    private static final Interpolator INTERPOLATOR = new Interpolator() {
        @Override
        public float getInterpolation(float t) {
            // Shifting t to t - 1 keeps f(0) = 0 and f(1) = 1 and front-loads the motion: at t =
            // 0.5 it gives 1 - 0.03125 = 0.96875.
            t -= 1.0f;
            return t * t * t * t * t + 1.0f;
        }
    };

    public ViewPagerScroller(Context context) {
        super(context, INTERPOLATOR);
    }

    @Override
    public void startScroll(int startX, int startY, int dx, int dy, int duration) {
        // The duration the pager asks for is dropped, so every page change takes the stored time.
        super.startScroll(startX, startY, dx, dy, this.duration);
    }

    @Override
    public void startScroll(int startX, int startY, int dx, int dy) {
        super.startScroll(startX, startY, dx, dy, this.duration);
    }

    public void changScrollDuration(ViewPager viewPager, int duration) {
        this.duration = duration;
        try {
            // If the field cannot be found or set, the stack trace is printed and the pager keeps
            // its own scroller. The stored duration is still updated.
            Field field = ViewPager.class.getDeclaredField("mScroller");
            field.setAccessible(true);
            field.set(viewPager, this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
