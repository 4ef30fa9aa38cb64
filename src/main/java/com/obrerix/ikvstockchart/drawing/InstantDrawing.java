/*
 * Draws in onDrawOver, after the compute pass, and takes the newest entry of the whole list rather
 * than of the visible range. Only its close is mapped to a y. The dashed line then spans the
 * area's width, and the price is right-aligned at the area's right edge.
 */
package com.obrerix.ikvstockchart.drawing;

import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.RectF;

import com.obrerix.ikvstockchart.entry.Entry;
import com.obrerix.ikvstockchart.entry.SizeColor;
import com.obrerix.ikvstockchart.render.AbstractRender;

import java.util.List;
import java.util.Locale;

/**
 * 即时价：最新一根 K 线收盘价的虚线和右侧的价格，颜色按其相对前收盘价的涨跌
 */
public class InstantDrawing implements IDrawing {

    private final RectF rect = new RectF();
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float[] point = new float[2];
    private AbstractRender render;
    private SizeColor sizeColor;

    @Override
    public void onInit(RectF rect, AbstractRender render) {
        this.render = render;
        this.rect.set(rect);
        sizeColor = render.configuration();
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeWidth(sizeColor.gridSize);
        // Dashes and gaps are both gridDashSpace long.
        linePaint.setPathEffect(new DashPathEffect(new float[]{sizeColor.gridDashSpace, sizeColor.gridDashSpace}, 0));
        textPaint.setTextSize(sizeColor.yLabelSize);
        textPaint.setTextAlign(Paint.Align.RIGHT);
    }

    @Override
    public void computePoint(int startIndex, int stopIndex, int index) {
    }

    @Override
    public void onComputeOver(Canvas canvas, int startIndex, int stopIndex, float minY, float maxY) {
    }

    @Override
    public void onDrawOver(Canvas canvas) {
        List<Entry> entries = render.getEntrySet().getEntryList();
        if (entries.isEmpty()) {
            return;
        }
        Entry last = entries.get(entries.size() - 1);
        // Only the mapped y is read; the x slot is mapped too but is not used.
        point[1] = last.close;
        render.mapPoints(point);
        // Off the visible range of prices the line is left out.
        if (point[1] < rect.top || point[1] > rect.bottom) {
            return;
        }
        // The colour compares close with preClose, unlike the candles, which compare close with
        // open; equal prices give neutralColor.
        int color = last.close > last.preClose ? sizeColor.increasingColor
                : last.close < last.preClose ? sizeColor.decreasingColor : sizeColor.neutralColor;
        linePaint.setColor(color);
        textPaint.setColor(color);
        canvas.drawLine(rect.left, point[1], rect.right, point[1], linePaint);
        // The baseline sits two grid widths above the line, so the price rests on it.
        canvas.drawText(String.format(Locale.US, "%.2f", last.close), rect.right, point[1] - sizeColor.gridSize * 2, textPaint);
    }
}
