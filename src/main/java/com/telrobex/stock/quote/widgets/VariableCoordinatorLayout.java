/*
 * A CoordinatorLayout whose touch handling and nested scrolling can be switched off with one flag.
 * While the flag is false, the touch and intercept methods return false without calling the parent
 * class, nested scrolling reports itself disabled, and enable changes and pre-scrolls are ignored.
 * While the flag is true, calls pass through to the parent, except that fling velocities are
 * scaled down first.
 */
package com.telrobex.stock.quote.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

/**
 * 可开关触摸与嵌套滚动的 CoordinatorLayout
 */
public class VariableCoordinatorLayout extends CoordinatorLayout {

    /**
     * Starts true, so the layout acts as a plain CoordinatorLayout until setIntercept(false) is
     * called.
     */
    private boolean isIntercept = true;

    public VariableCoordinatorLayout(Context context) {
        super(context);
    }

    public VariableCoordinatorLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VariableCoordinatorLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setIntercept(boolean intercept) {
        isIntercept = intercept;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // The && short-circuits, so while the flag is false the parent method is not called at
        // all.
        return isIntercept && super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return isIntercept && super.onTouchEvent(ev);
    }

    @Override
    public boolean isNestedScrollingEnabled() {
        return isIntercept && super.isNestedScrollingEnabled();
    }

    @Override
    public void setNestedScrollingEnabled(boolean enabled) {
        // A change requested while the flag is false is dropped, not stored, so turning the flag
        // back on does not apply it.
        if (!isIntercept) {
            return;
        }
        super.setNestedScrollingEnabled(enabled);
    }

    @Override
    public void onNestedPreScroll(View target, int dx, int dy, int[] consumed) {
        // The consumed array is left untouched, so the child keeps the full scroll distance.
        if (!isIntercept) {
            return;
        }
        super.onNestedPreScroll(target, dx, dy, consumed);
    }

    @Override
    public boolean onNestedPreFling(View target, float velocityX, float velocityY) {
        // When the flag is on, both velocities are divided by 500 before the parent sees them; for
        // example, 4000 px/s becomes 8.
        if (!isIntercept) {
            return false;
        }
        // 降低惯性滑动速度
        return super.onNestedPreFling(target, velocityX / 500, velocityY / 500);
    }
}
