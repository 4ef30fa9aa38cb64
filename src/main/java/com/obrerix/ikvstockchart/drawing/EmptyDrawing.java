/*
 * Paints nothing while the points are computed. In onDrawOver it writes the configured error text
 * at the centre of its area, but only when the entry set has no entries. The paint is set up once
 * in onInit from SizeColor.
 */
package com.obrerix.ikvstockchart.drawing;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import com.obrerix.ikvstockchart.entry.SizeColor;
import com.obrerix.ikvstockchart.render.AbstractRender;

/**
 * 空图：数据集已到但没有数据时，在区域中央显示错误文本
 */
public class EmptyDrawing implements IDrawing {

    private final RectF rect = new RectF();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private AbstractRender render;

    @Override
    public void onInit(RectF rect, AbstractRender render) {
        this.render = render;
        this.rect.set(rect);
        SizeColor sizeColor = render.configuration();
        paint.setTextSize(sizeColor.errorTextSize);
        paint.setColor(sizeColor.errorTextColor);
        paint.setTextAlign(Paint.Align.CENTER);
    }

    @Override
    public void computePoint(int startIndex, int stopIndex, int index) {
    }

    @Override
    public void onComputeOver(Canvas canvas, int startIndex, int stopIndex, float minY, float maxY) {
    }

    @Override
    public void onDrawOver(Canvas canvas) {
        if (!render.getEntrySet().getEntryList().isEmpty()) {
            return;
        }
        // The baseline is a third of the text size below the centre, so the glyphs sit roughly
        // centred rather than above the middle.
        canvas.drawText(render.configuration().errorText, rect.centerX(),
                rect.centerY() + paint.getTextSize() / 3, paint);
    }
}
