/*
 * Strokes the MA5, MA10 and MA20 lines over the visible range, mapped through the render's own
 * mapPoints and clipped to the rect copied in onInit. Nothing is drawn when showMA is off or the
 * range is empty.
 */
package com.obrerix.ikvstockchart.drawing;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;

import com.obrerix.ikvstockchart.entry.Entry;
import com.obrerix.ikvstockchart.entry.SizeColor;
import com.obrerix.ikvstockchart.render.AbstractRender;

import java.util.List;

/**
 * MA5、MA10、MA20 均线，仅在 showMA 时绘制
 */
public class MADrawing implements IDrawing {

    private final RectF rect = new RectF();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * One path serves all three lines, and Lines.build resets it, so each line must be drawn
     * before the next one is built.
     */
    private final Path path = new Path();
    private AbstractRender render;
    private SizeColor sizeColor;

    @Override
    public void onInit(RectF rect, AbstractRender render) {
        this.render = render;
        this.rect.set(rect);
        sizeColor = render.configuration();
        // Only the style is fixed here. Stroke width and colors are read from the configuration on
        // every frame.
        paint.setStyle(Paint.Style.STROKE);
    }

    @Override
    public void computePoint(int startIndex, int stopIndex, int index) {
    }

    @Override
    public void onComputeOver(Canvas canvas, int startIndex, int stopIndex, float minY, float maxY) {
        if (!sizeColor.showMA || stopIndex <= startIndex) {
            return;
        }
        List<Entry> entries = render.getEntrySet().getEntryList();
        canvas.save();
        canvas.clipRect(rect);
        paint.setStrokeWidth(sizeColor.maLineSize);
        paint.setColor(sizeColor.ma5Color);
        // Offset 0.5 puts each point in the middle of its candle slot.
        canvas.drawPath(Lines.build(path, entries, startIndex, stopIndex, 0.5f, e -> e.ma5, render::mapPoints), paint);
        paint.setColor(sizeColor.ma10Color);
        canvas.drawPath(Lines.build(path, entries, startIndex, stopIndex, 0.5f, e -> e.ma10, render::mapPoints), paint);
        paint.setColor(sizeColor.ma20Color);
        canvas.drawPath(Lines.build(path, entries, startIndex, stopIndex, 0.5f, e -> e.ma20, render::mapPoints), paint);
        canvas.restore();
    }

    @Override
    public void onDrawOver(Canvas canvas) {
    }
}
