/*
 * Scrolls vertically but gives up a gesture to its children once the finger has moved sideways by
 * more than the system touch slop, so horizontally scrolling children inside it still receive
 * swipes.
 */
package com.telrobex.vipteam.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;

/**
 * desc: 可上下滑动的NestedScrollView
 */
public class VerticalNestedScrollView extends NestedScrollView {
    /**
     * Raw X of the finger at ACTION_DOWN, the reference point for each later move.
     */
    private int downX;
    private int mTouchSlop;
    private int moveX;


    public VerticalNestedScrollView(@NonNull Context context) {
        super(context);
        // Each constructor reads the device's scaled touch slop.
        ViewConfiguration configuration = ViewConfiguration.get(context);
        mTouchSlop = configuration.getScaledTouchSlop();
    }

    public VerticalNestedScrollView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        ViewConfiguration configuration = ViewConfiguration.get(context);
        mTouchSlop = configuration.getScaledTouchSlop();
    }

    public VerticalNestedScrollView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        ViewConfiguration configuration = ViewConfiguration.get(context);
        mTouchSlop = configuration.getScaledTouchSlop();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            //手指按下时
            case MotionEvent.ACTION_DOWN:
                //记录按下时的横坐标
                downX = (int) ev.getRawX();
                break;
            case MotionEvent.ACTION_MOVE:

                moveX = (int) ev.getRawX();
                //计算一下  手指移动前 后 的横向距离
                int xDistance = moveX - downX;
                // With a slop of 8 px, a press at x 100 that moves to x 110 gives a distance of
                // 10, which exceeds 8, so the event is not intercepted. Smaller moves fall through
                // to the normal vertical handling.
                if (Math.abs(xDistance) > mTouchSlop) {
                    //横向滑动时不拦截，交给子view处理
                    return false;
                }
        }
        return super.onInterceptTouchEvent(ev);
    }

}
