/*
 * Fills a view with a shape whose top edge is a quadratic Bezier curve that sags as a 0..1
 * pressure grows. Callers feed scroll-like offsets through updateOffset, which scales them against
 * a maximum offset. setPressure clamps the value and rebuilds the path, and a size change rebuilds
 * it for the new bounds. onDraw fills the path with the paint color, white by default.
 */
package com.telrobex.langya.main.home;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

public class BezierBrickView extends View
{
    protected Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected Path mPath = new Path();

    /**
     * Always kept in [0, 1] by setPressure; 0 gives a flat top edge.
     */
    protected float mPressure;

    /**
     * The offset that maps to pressure 1; while it is 0, every offset maps to pressure 0.
     */
    protected float offsetMax;

    public BezierBrickView(Context context)
    {
        this(context, null);
    }

    public BezierBrickView(Context context, AttributeSet attrs)
    {
        this(context, attrs, 0);
    }

    public BezierBrickView(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);

        mPaint.setColor(Color.WHITE);

        mPaint.setStyle(Paint.Style.FILL);
    }

    public void setMaxOffset(float offset)
    {
        offsetMax = offset;
    }

    /**
     * With max true, offsetMax can only grow. Offsets above the maximum are ignored, and the rest
     * scale linearly; for example, offset 30 with offsetMax 120 gives pressure 0.25.
     */
    public void updateOffset(boolean max, float offset)
    {
        if (max)
        {
            offsetMax = Math.max(offsetMax, offset);
        }

        if (offset > offsetMax)
        {
            return;
        }

        float p = offsetMax != 0 ? offset/offsetMax : 0;
        setPressure(p);
    }

    public float getPressure() {
        return mPressure;
    }

    public void setColor(int color)
    {
        mPaint.setColor(color);
        invalidate();
    }

    public void setPressure(float pressure)
    {
        pressure = Math.min(Math.max(0, pressure), 1);

        // An unchanged pressure skips the path rebuild and redraw.
        if(mPressure == pressure) return;

        mPressure = pressure;

        updatePath(getWidth(), getHeight(), mPressure);
    }

    protected void updatePath(int w, int h, float pressure)
    {
        // Before layout the size is 0; the path stays empty and onSizeChanged builds it later.
        if (h == 0 || w == 0) return;

        mPath.reset();
        // curve start point
        mPath.moveTo(0, 0);
        // curve end point
        mPath.quadTo(w/2, (2*h - 1) * pressure, w, 0);
        // curve to bottom right
        mPath.lineTo(w, h);
        // curve to bottom left
        mPath.lineTo(0,h);
        mPath.close();

        invalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh)
    {
        super.onSizeChanged(w, h, oldw, oldh);
        updatePath(w, h, mPressure);
    }

    @Override
    protected void onDraw(Canvas canvas)
    {
        super.onDraw(canvas);
        if(mPath.isEmpty())
            return;
        canvas.drawPath(mPath, mPaint);
    }
}
