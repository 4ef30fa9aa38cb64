/*
 * Draws only in onDrawOver. When the render shows a highlight and there is data, a vertical line
 * at the highlight's x spans the whole index area in the highlight size and colour.
 */
package com.obrerix.ikvstockchart.drawing;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import com.obrerix.ikvstockchart.render.AbstractRender;

/**
 * 指标区域内的高亮竖线。One instance may serve several indices, since only one is shown at a
 * time and they share the same area.
 */
public class IndexHighlightDrawing implements IDrawing {

    private final RectF rect = new RectF();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Read only for the highlight state and the highlight point.
     */
    private AbstractRender render;

    @Override
    public void onInit(RectF rect, AbstractRender render) {
        this.render = render;
        this.rect.set(rect);
        paint.setStrokeWidth(render.configuration().highlightSize);
        paint.setColor(render.configuration().highlightColor);
    }

    @Override
    public void computePoint(int startIndex, int stopIndex, int index) {
    }

    @Override
    public void onComputeOver(Canvas canvas, int startIndex, int stopIndex, float minY, float maxY) {
    }

    @Override
    public void onDrawOver(Canvas canvas) {
        if (!render.isHighlight() || render.getEntrySet().getEntryList().isEmpty()) {
            return;
        }
        // Only the x of the highlight point is used, so the index area gets no horizontal line.
        float x = render.getHighlightPoint()[0];
        canvas.drawLine(x, rect.top, x, rect.bottom, paint);
    }
}
