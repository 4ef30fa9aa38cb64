/*
 * Reports the current vertical scroll offset to an optional OnScroll callback each time the scroll
 * position changes.
 */
package com.telrobex.vipteam.common.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;

import com.telrobex.vipteam.vicevip.OnScroll;

public class VipNestedScrollView extends NestedScrollView {

    private OnScroll mOnScroll;

    public VipNestedScrollView(@NonNull Context context) {
        super(context);
    }

    public VipNestedScrollView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public VipNestedScrollView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setOnScroll(OnScroll onScroll) {
        mOnScroll = onScroll;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // With no callback set, the change is handled only by NestedScrollView itself.
        if (mOnScroll == null) return;
        // getScrollY() is read after the super call, so the callback gets the new top offset.
        mOnScroll.scroll(getScrollY());
    }
}
