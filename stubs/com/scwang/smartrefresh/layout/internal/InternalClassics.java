// Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh.layout), not served by any registry:
// the row shared by ClassicsHeader and ClassicsFooter: an arrow or a spinner beside a title.
package com.scwang.smartrefresh.layout.internal;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.api.RefreshInternal;
import com.scwang.smartrefresh.layout.util.DensityUtil;

/**
 * The arrow is a TextView that shows a glyph, and the spinner is a stock ProgressBar, where the
 * library uses image views with drawn arrow and progress drawables.
 */
public abstract class InternalClassics extends LinearLayout implements RefreshInternal {

    protected final TextView mArrowView;
    protected final ProgressBar mProgressView;
    protected final LinearLayout mCenterLayout;
    protected final TextView mTitleText;

    public InternalClassics(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setGravity(Gravity.CENTER);
        int size = DensityUtil.dp2px(20);
        mArrowView = new TextView(context);
        mArrowView.setGravity(Gravity.CENTER);
        addView(mArrowView, new LayoutParams(size, size));
        mProgressView = new ProgressBar(context);
        mProgressView.setVisibility(GONE);
        addView(mProgressView, new LayoutParams(size, size));
        mCenterLayout = new LinearLayout(context);
        mCenterLayout.setOrientation(VERTICAL);
        mCenterLayout.setGravity(Gravity.CENTER_HORIZONTAL);
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lp.leftMargin = DensityUtil.dp2px(10);
        addView(mCenterLayout, lp);
        mTitleText = new TextView(context);
        mTitleText.setTextSize(16);
        mCenterLayout.addView(mTitleText);
    }

    @Override
    public View getView() {
        return this;
    }

    public InternalClassics setTextSizeTitle(float sp) {
        mTitleText.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
        return this;
    }

    public InternalClassics setDrawableSize(float dp) {
        int size = DensityUtil.dp2px(dp);
        for (View view : new View[]{mArrowView, mProgressView}) {
            LayoutParams lp = (LayoutParams) view.getLayoutParams();
            lp.width = size;
            lp.height = size;
            view.setLayoutParams(lp);
        }
        mArrowView.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
        return this;
    }

    /**
     * The spinner is never tinted here, while the library's accent colour also colours its
     * progress drawable.
     */
    public InternalClassics setAccentColor(int color) {
        mArrowView.setTextColor(color);
        for (int i = 0; i < mCenterLayout.getChildCount(); i++) {
            ((TextView) mCenterLayout.getChildAt(i)).setTextColor(color);
        }
        return this;
    }

    @Override
    public void setPrimaryColors(int... colors) {
        if (colors.length > 0) {
            setBackgroundColor(colors[0]);
        }
        if (colors.length > 1) {
            setAccentColor(colors[1]);
        }
    }

    /** Shows the spinner while working, else the arrow pointing up or down. */
    protected void show(String title, boolean working, String arrow) {
        mTitleText.setText(title);
        mProgressView.setVisibility(working ? VISIBLE : GONE);
        mArrowView.setVisibility(working || arrow == null ? GONE : VISIBLE);
        mArrowView.setText(arrow);
    }
}
