/*
 * Draws the intraday price line over an area that runs from the line down to the rect's bottom,
 * filled with a vertical gradient. The line path is built first, then copied and closed along the
 * bottom into the fill path. The fill is drawn before the line so the line stays on top.
 */
package com.obrerix.ikvstockchart.drawing;

import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Shader;

import com.obrerix.ikvstockchart.entry.Entry;
import com.obrerix.ikvstockchart.entry.SizeColor;
import com.obrerix.ikvstockchart.render.AbstractRender;

import java.util.List;

/**
 * 分时价格线，以及线下从 timeShaderStart 到 timeShaderEnd 的渐变填充
 */
public class TimeLineDrawing implements IDrawing {

    private final RectF rect = new RectF();
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint shaderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();
    private final Path pathShader = new Path();
    /**
     * Holds two points, for the first and last visible entries; only their x values are used.
     */
    private final float[] point = new float[4];
    private AbstractRender render;

    @Override
    public void onInit(RectF rect, AbstractRender render) {
        this.render = render;
        this.rect.set(rect);
        SizeColor sizeColor = render.configuration();
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeWidth(sizeColor.timeLineSize);
        linePaint.setColor(sizeColor.timeLineColor);
        shaderPaint.setStyle(Paint.Style.FILL);
        // The gradient spans the rect as it was at init and clamps outside it.
        shaderPaint.setShader(new LinearGradient(0, rect.top, 0, rect.bottom,
                sizeColor.timeShaderStart, sizeColor.timeShaderEnd, Shader.TileMode.CLAMP));
    }

    @Override
    public void computePoint(int startIndex, int stopIndex, int index) {
    }

    @Override
    public void onComputeOver(Canvas canvas, int startIndex, int stopIndex, float minY, float maxY) {
        if (stopIndex <= startIndex) {
            return;
        }
        List<Entry> entries = render.getEntrySet().getEntryList();
        Lines.build(path, entries, startIndex, stopIndex, 0, e -> e.close, render::mapPoints);
        // These x values use no offset, matching the offset 0 given to Lines.build, so the sides
        // of the fill meet the ends of the line.
        point[0] = startIndex;
        point[2] = stopIndex - 1;
        render.mapPoints(point);
        pathShader.set(path);
        // The fill path goes down from the last point to the bottom, then across to below the
        // first point, and close joins it back to the line's start.
        pathShader.lineTo(point[2], rect.bottom);
        pathShader.lineTo(point[0], rect.bottom);
        pathShader.close();

        canvas.save();
        canvas.clipRect(rect);
        canvas.drawPath(pathShader, shaderPaint);
        canvas.drawPath(path, linePaint);
        canvas.restore();
    }

    @Override
    public void onDrawOver(Canvas canvas) {
    }
}
