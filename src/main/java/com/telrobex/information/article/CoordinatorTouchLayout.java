/*
 * A CoordinatorLayout that can swallow all touch input: while setDispatch(true) is in effect,
 * dispatchTouchEvent reports every event as handled without passing it to the layout or any child
 * view.
 */
package com.telrobex.information.article;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

public class CoordinatorTouchLayout extends CoordinatorLayout {

    boolean dispatch;

    public CoordinatorTouchLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {

        // 拦截时直接消费事件，不再向下分发
        if (dispatch) {
            return dispatch;
        }
        return super.dispatchTouchEvent(ev);
    }

    public void setDispatch(boolean dispatch) {
        this.dispatch = dispatch;
    }
}
