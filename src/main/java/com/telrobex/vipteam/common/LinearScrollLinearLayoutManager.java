/*
 * LinearLayoutManager whose smooth scrolls use a time per pixel that can be changed. Each
 * smoothScrollToPosition builds a new LinearSmoothScroller that takes its speed from
 * MILLISECONDS_PER_INCH. So calling setSpeedSlow or setSpeedFast before a scroll decides how fast
 * that scroll moves.
 */
package com.telrobex.vipteam.common;

import android.content.Context;
import android.graphics.PointF;
import android.util.DisplayMetrics;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

public class LinearScrollLinearLayoutManager extends LinearLayoutManager {

    private Context mContext;
    /**
     * Larger values mean slower scrolls. It starts at 0.03 and is changed only by the two setters.
     */
    private float MILLISECONDS_PER_INCH = 0.03f;

    public LinearScrollLinearLayoutManager(Context context) {
        super(context);
        this.mContext = context;
    }

    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
        //使用可调速度的平滑滚动
        LinearSmoothScroller smoothScroller = new LinearSmoothScroller(recyclerView.getContext()) {
            @Override
            public PointF computeScrollVectorForPosition(int targetPosition) {
                return LinearScrollLinearLayoutManager.this.computeScrollVectorForPosition(targetPosition);
            }

            @Override
            protected float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
                // The setters multiply by density and this line divides it back out, so fast gives
                // 0.03 ms per pixel and slow gives 0.3 on any screen. For example, at density 3
                // fast stores 0.09 and this returns 0.03.
                return MILLISECONDS_PER_INCH / displayMetrics.density;
            }
        };
        smoothScroller.setTargetPosition(position);
        startSmoothScroll(smoothScroller);
    }

    public void setSpeedSlow() {
        MILLISECONDS_PER_INCH = mContext.getResources().getDisplayMetrics().density * 0.3f;
    }

    public void setSpeedFast() {
        MILLISECONDS_PER_INCH = mContext.getResources().getDisplayMetrics().density * 0.03f;
    }
}
