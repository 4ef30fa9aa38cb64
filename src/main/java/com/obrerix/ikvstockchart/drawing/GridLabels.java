package com.obrerix.ikvstockchart.drawing;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import com.obrerix.ikvstockchart.align.YLabelAlign;
import com.obrerix.ikvstockchart.entry.SizeColor;

/**
 * The grid and label paints shared by the K-line and time grids, and their common strokes.
 */
class GridLabels {

    static final int ROWS = 4;

    final Paint axisPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    final Paint gridPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    final Paint labelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    SizeColor sizeColor;

    void init(SizeColor sizeColor) {
        this.sizeColor = sizeColor;
        axisPaint.setStyle(Paint.Style.STROKE);
        axisPaint.setStrokeWidth(sizeColor.axisSize);
        axisPaint.setColor(sizeColor.axisColor);
        gridPaint.setStyle(Paint.Style.STROKE);
        gridPaint.setStrokeWidth(sizeColor.gridSize);
        gridPaint.setColor(sizeColor.gridColor);
    }

    /**
     * The border and the ROWS - 1 inner horizontal lines.
     */
    void drawRows(Canvas canvas, RectF rect) {
        canvas.drawRect(rect, axisPaint);
        for (int row = 1; row < ROWS; row++) {
            float y = rowY(rect, row);
            canvas.drawLine(rect.left, y, rect.right, y, gridPaint);
        }
    }

    static float rowY(RectF rect, int row) {
        return rect.top + rect.height() * row / ROWS;
    }

    /**
     * A y label on the given side, under the top line and over the others.
     */
    void drawYLabel(Canvas canvas, RectF rect, int row, String text, boolean left, int color) {
        labelPaint.setTextSize(sizeColor.yLabelSize);
        labelPaint.setColor(color);
        labelPaint.setTextAlign(left ? Paint.Align.LEFT : Paint.Align.RIGHT);
        float y = rowY(rect, row);
        float pad = sizeColor.axisSize * 2;
        canvas.drawText(text, left ? rect.left + pad : rect.right - pad,
                row == 0 ? y + sizeColor.yLabelSize : y - pad, labelPaint);
    }

    boolean labelsLeft() {
        return sizeColor.yLabelAlign == YLabelAlign.LEFT;
    }

    /**
     * An x label in the strip under rect, centred on x but kept inside rect.
     */
    void drawXLabel(Canvas canvas, RectF rect, float x, String text) {
        labelPaint.setTextSize(sizeColor.xLabelSize);
        labelPaint.setColor(sizeColor.xLabelColor);
        labelPaint.setTextAlign(Paint.Align.LEFT);
        float width = labelPaint.measureText(text);
        float left = Math.max(rect.left, Math.min(x - width / 2, rect.right - width));
        canvas.drawText(text, left, rect.bottom + (sizeColor.xLabelViewHeight + sizeColor.xLabelSize) / 2 - 2, labelPaint);
    }
}
