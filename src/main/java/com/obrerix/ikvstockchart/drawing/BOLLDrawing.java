/*
 * Draws Bollinger-style bands as three polylines (middle, upper, lower) from each entry's mid, up
 * and down values. onInit must run first to store the render, copy the clip rectangle and set up
 * the paint. computePoint is then called once per visible index, starting at startIndex, and adds
 * one mapped point to each path. onComputeOver strokes the three paths inside the rectangle, and
 * the showBOLL flag skips both the building and the drawing.
 */
package com.obrerix.ikvstockchart.drawing;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;

import com.obrerix.ikvstockchart.entry.Entry;
import com.obrerix.ikvstockchart.entry.SizeColor;
import com.obrerix.ikvstockchart.render.AbstractRender;

public class BOLLDrawing implements IDrawing {

    private final RectF mIndexRect = new RectF();
    private Paint mDrawPaint;
    private String textDraw;
    private AbstractRender render;
    private SizeColor sizeColor;

    /**
     * These paths and point buffers are reused for every frame; the call for startIndex resets
     * them, so the previous frame's points are dropped.
     */
    Path pathMid = new Path();
    Path pathUp = new Path();
    Path pathLow = new Path();
    float[] pointMid = new float[2];
    float[] pointUp = new float[2];
    float[] pointLow = new float[2];

    @Override
    public void onInit(RectF indexRect, AbstractRender render) {
        this.render = render;
        mIndexRect.set(indexRect);

        sizeColor = render.configuration();
        if (mDrawPaint == null) {
            mDrawPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            mDrawPaint.setStyle(Paint.Style.STROKE);
        }
        mDrawPaint.setStrokeWidth(sizeColor.getBollLineSize());
        mDrawPaint.setTextSize(sizeColor.indexTextSize);
    }

    @Override
    public void computePoint(int startIndex, int stopIndex, int index) {
        if (sizeColor!=null&&!sizeColor.showBOLL)
            return;
        Entry entry = render.getEntrySet().getEntryList().get(index);
        // Adding 0.5 puts the point in the middle of the entry's slot: index 3 becomes x 3.5
        // before mapPoints turns it into pixels.
        pointMid[0] = index + 0.5f;
        pointMid[1] = entry.getMb();

        pointUp[0] = index + 0.5f;
        pointUp[1] = entry.getUp();

        pointLow[0] = index + 0.5f;
        pointLow[1] = entry.getDn();

        render.mapPoints(pointLow);
        render.mapPoints(pointUp);
        render.mapPoints(pointMid);

        // The first index starts a new subpath with moveTo and every later index extends it with
        // lineTo. If no call comes for startIndex, the new points are appended to the old frame's
        // path.
        if (index == startIndex) {
            pathMid.reset();
            pathUp.reset();
            pathLow.reset();
            pathMid.moveTo(pointMid[0], pointMid[1]);
            pathUp.moveTo(pointUp[0], pointUp[1]);
            pathLow.moveTo(pointLow[0], pointLow[1]);
        }else {
            pathMid.lineTo(pointMid[0], pointMid[1]);
            pathUp.lineTo(pointUp[0], pointUp[1]);
            pathLow.lineTo(pointLow[0], pointLow[1]);
        }

    }

    @Override
    public void onComputeOver(Canvas canvas, int startIndex, int stopIndex, float maxHigh, float minLow) {
        if (sizeColor!=null&&!sizeColor.showBOLL)
            return;
        canvas.save();
        // The clip hides any part of the bands outside the index rectangle, and restore removes it
        // again for the drawings that follow.
        canvas.clipRect(mIndexRect);

        mDrawPaint.setStyle(Paint.Style.STROKE);
        mDrawPaint.setColor(sizeColor.getBollMidLineColor());
        canvas.drawPath(pathMid, mDrawPaint);

        mDrawPaint.setColor(sizeColor.getBollUpperLineColor());
        canvas.drawPath(pathUp, mDrawPaint);

        mDrawPaint.setColor(sizeColor.getBollLowerLineColor());
        canvas.drawPath(pathLow, mDrawPaint);

        mDrawPaint.setStyle(Paint.Style.FILL);

        canvas.restore();

    }
    @Override
    public void onDrawOver(Canvas canvas) {
        if (sizeColor!=null&&!sizeColor.showBOLL)
            return;
    }

}
