/*
 * Makes an app bar's scroll behavior stop a running fling as soon as a finger goes down, and lets
 * the bar be dragged at all times. The constructor that takes XML attributes installs its own
 * OverScroller in place of the parent's. That lets onInterceptTouchEvent abort it on ACTION_DOWN
 * before the parent sees the event. During the non-touch phase of nested scrolling, the target's
 * fling is stopped once the bar's offset is zero.
 */
package com.telrobex.widget.appbar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.OverScroller;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.view.ViewCompat;

import com.google.android.material.appbar.AppBarLayout;

import java.lang.reflect.Field;

/**
 * AppBarLayout.Behavior，按下时可停止惯性滚动，且AppBarLayout始终可拖拽
 */
public class FixedBehavior extends AppBarLayout.Behavior {

    /**
     * Set only by the attribute constructor. With the no-arg constructor it stays null, and the
     * abort on ACTION_DOWN is skipped.
     */
    private OverScroller realScroller;

    public FixedBehavior() {
        super();
    }

    public FixedBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
        bindScrollerValue(context);
    }

    private void bindScrollerValue(Context context) {
        if (realScroller != null) {
            return;
        }
        realScroller = new OverScroller(context);
        // 用自己持有的OverScroller替换父类私有的scroller，以便随时中止惯性滚动
        try {
            // Walks three superclasses up from the runtime class to reach the class that declares
            // the scroller field. If the lookup or assignment fails, the error is only printed and
            // the parent keeps its own scroller, so aborting realScroller then has no effect.
            Field field = getClass().getSuperclass().getSuperclass().getSuperclass().getDeclaredField("scroller");
            field.setAccessible(true);
            field.set(this, realScroller);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Returning true for every bar lets a drag start on the bar regardless of the state of its
        // scrolling content.
        setDragCallback(new BaseDragCallback() {
            @Override
            public boolean canDrag(AppBarLayout appBarLayout) {
                return true;
            }
        });
    }


    @Override
    public boolean onInterceptTouchEvent(CoordinatorLayout parent, AppBarLayout child, MotionEvent ev) {
        // 拦截滚动分发事件，停止惯性滚动
        if(ev.getAction() == MotionEvent.ACTION_DOWN){
            if (realScroller != null) {
                realScroller.abortAnimation();
            }
        }
        return super.onInterceptTouchEvent(parent, child, ev);
    }

    @Override
    public void onNestedPreScroll(CoordinatorLayout coordinatorLayout, AppBarLayout child, View target, int dx, int dy, int[] consumed, int type) {
        // 判断是否在滚动中，并且AppBarLayout的位移为0时，停止滚动
        if(type == ViewCompat.TYPE_NON_TOUCH && getTopAndBottomOffset() == 0){
            ViewCompat.stopNestedScroll(target, type);
        }
        super.onNestedPreScroll(coordinatorLayout, child, target, dx, dy, consumed, type);
    }
}
