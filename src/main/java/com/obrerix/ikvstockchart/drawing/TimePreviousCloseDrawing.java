/*
 * Draws a dashed horizontal line across the rect at the y where the previous close maps, or
 * nothing when that y falls outside the rect. It does not depend on the visible range, so it is
 * drawn even when no entries are visible.
 */
package com.obrerix.ikvstockchart.drawing;

import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.RectF;

import com.obrerix.ikvstockchart.entry.SizeColor;
import com.obrerix.ikvstockchart.render.AbstractRender;

/**
 * 昨收价的横向虚线
 */
public class TimePreviousCloseDrawing implements IDrawing {

    private final RectF rect = new RectF();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float[] point = new float[2];
    private AbstractRender render;

    @Override
    public void onInit(RectF rect, AbstractRender render) {
        this.render = render;
        this.rect.set(rect);
        SizeColor sizeColor = render.configuration();
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(sizeColor.gridSize);
        paint.setColor(sizeColor.timePreviousColor);
        // The dash and the gap share the length gridDashSpace.
        paint.setPathEffect(new DashPathEffect(new float[]{sizeColor.gridDashSpace, sizeColor.gridDashSpace}, 0));
    }

    @Override
    public void computePoint(int startIndex, int stopIndex, int index) {
    }

    @Override
    public void onComputeOver(Canvas canvas, int startIndex, int stopIndex, float minY, float maxY) {
        // point[0] is never set; only the mapped y is used.
        point[1] = render.getEntrySet().getPreClose();
        render.mapPoints(point);
        // The bounds are inclusive, so a line exactly on the top or bottom edge still shows.
        if (point[1] >= rect.top && point[1] <= rect.bottom) {
            canvas.drawLine(rect.left, point[1], rect.right, point[1], paint);
        }
    }

    @Override
    public void onDrawOver(Canvas canvas) {
    }
}
