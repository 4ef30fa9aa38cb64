/*
 * Reports scrolling to an OnScroll callback: each scroll change sends scrollState(true) and the
 * current scrollY, and scrollState(false) follows once 500 ms pass without another change.
 */
package com.telrobex.vipteam.common.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;

import com.telrobex.vipteam.vicevip.OnScroll;

public class ViceNestedScrollView extends NestedScrollView {
    private OnScroll mOnScroll;

    public ViceNestedScrollView(@NonNull Context context) {
        super(context);
    }

    public ViceNestedScrollView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public ViceNestedScrollView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setOnScroll(OnScroll onScroll) {
        this.mOnScroll = onScroll;
    }

    /**
     * Sends the end-of-scroll signal, checking mOnScroll when it runs, so a callback cleared in
     * the meantime is skipped.
     */
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            if (mOnScroll == null) {
                return;
            }

            mOnScroll.scrollState(false);
        }
    };

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // Removing before reposting keeps a single pending runnable, so the 500 ms delay restarts
        // on every scroll step.
        removeCallbacks(runnable);
        postDelayed(runnable, 500);
        if (mOnScroll == null) {
            return;
        }

        mOnScroll.scrollState(true);
        mOnScroll.scroll(getScrollY());
    }
}
