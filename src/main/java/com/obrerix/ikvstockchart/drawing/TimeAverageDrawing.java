/*
 * Strokes the intraday average-price line across the visible entries, clipped to the rect copied
 * in onInit.
 */
package com.obrerix.ikvstockchart.drawing;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;

import com.obrerix.ikvstockchart.render.AbstractRender;

/**
 * 分时均价线
 */
public class TimeAverageDrawing implements IDrawing {

    private final RectF rect = new RectF();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();
    private AbstractRender render;

    @Override
    public void onInit(RectF rect, AbstractRender render) {
        this.render = render;
        this.rect.set(rect);
        // The paint is fully configured here, so later configuration changes reach it only through
        // another onInit.
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(render.configuration().timeLineSize);
        paint.setColor(render.configuration().timeAverageColor);
    }

    @Override
    public void computePoint(int startIndex, int stopIndex, int index) {
    }

    @Override
    public void onComputeOver(Canvas canvas, int startIndex, int stopIndex, float minY, float maxY) {
        // No path is built for an empty range.
        if (stopIndex <= startIndex) {
            return;
        }
        // Offset 0 plots entry i at x i itself, as TimeLineDrawing does, rather than in the middle
        // of a slot as the K-line drawings do.
        Lines.build(path, render.getEntrySet().getEntryList(), startIndex, stopIndex, 0, e -> e.average, render::mapPoints);
        canvas.save();
        canvas.clipRect(rect);
        canvas.drawPath(path, paint);
        canvas.restore();
    }

    @Override
    public void onDrawOver(Canvas canvas) {
    }
}
