/*
 * Draws in onComputeOver, where the render hands over the visible range's extremes: the border
 * first, then the two labels aligned to the right edge. The paints are styled once in onInit from
 * SizeColor.
 */
package com.obrerix.ikvstockchart.drawing;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import com.obrerix.ikvstockchart.entry.SizeColor;
import com.obrerix.ikvstockchart.render.AbstractRender;

import java.util.Locale;

/**
 * 指标区域的边框和 Y 轴标签：右上为最大值，右下为最小值，避开指标绘制在左上的数值。One instance may
 * serve several indices.
 */
public class IndexYLabelDrawing implements IDrawing {

    protected final RectF rect = new RectF();
    private final Paint axisPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint labelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private SizeColor sizeColor;

    @Override
    public void onInit(RectF rect, AbstractRender render) {
        this.rect.set(rect);
        sizeColor = render.configuration();
        axisPaint.setStyle(Paint.Style.STROKE);
        axisPaint.setStrokeWidth(sizeColor.axisSize);
        axisPaint.setColor(sizeColor.axisColor);
        labelPaint.setTextSize(sizeColor.yLabelSize);
        labelPaint.setColor(sizeColor.yLabelColor);
    }

    @Override
    public void computePoint(int startIndex, int stopIndex, int index) {
    }

    @Override
    public void onComputeOver(Canvas canvas, int startIndex, int stopIndex, float minY, float maxY) {
        canvas.drawRect(rect, axisPaint);
        // The border is drawn even with no visible entries or NaN extremes; only the labels are
        // skipped then.
        if (stopIndex <= startIndex || Float.isNaN(minY) || Float.isNaN(maxY)) {
            return;
        }
        labelPaint.setTextAlign(Paint.Align.RIGHT);
        float x = rect.right - sizeColor.axisSize * 2;
        // A top baseline one text size below the top keeps the label inside the area; the bottom
        // label sits two axis widths above the bottom.
        canvas.drawText(format(maxY), x, rect.top + sizeColor.yLabelSize, labelPaint);
        canvas.drawText(format(minY), x, rect.bottom - sizeColor.axisSize * 2, labelPaint);
    }

    /**
     * Two decimals with Locale.US, so the decimal separator is always a dot; subclasses can
     * override this.
     */
    protected String format(float value) {
        return String.format(Locale.US, "%.2f", value);
    }

    @Override
    public void onDrawOver(Canvas canvas) {
    }
}
