// Stand-in for MPAndroidChart (com.github.mikephil.charting), not served by any registry:
// the area of the chart left for drawing once the offsets are taken off.
package com.github.mikephil.charting.utils;

import android.graphics.RectF;

public class ViewPortHandler {

    protected final RectF mContentRect = new RectF();

    public void setContent(float left, float top, float right, float bottom) {
        mContentRect.set(left, top, right, bottom);
    }

    public RectF getContentRect() {
        return mContentRect;
    }
}
