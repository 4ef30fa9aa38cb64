/*
 * All the drawing happens in onComputeOver, once the render has settled the visible range and its
 * price extremes. Each candle is built in data units, with x as the entry index and y as the
 * price, and then turned into pixels with render.mapPoints. Candles are clipped to the drawing
 * area, while the extremum labels come after the clip is restored. computePoint and onDrawOver
 * draw nothing.
 */
package com.obrerix.ikvstockchart.drawing;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import com.obrerix.ikvstockchart.entry.Entry;
import com.obrerix.ikvstockchart.entry.EntrySet;
import com.obrerix.ikvstockchart.entry.SizeColor;
import com.obrerix.ikvstockchart.render.AbstractRender;

import java.util.List;
import java.util.Locale;

/**
 * 烛柱：影线从最高价到最低价，实体从开盘价到收盘价，两侧留出 getCurrentItemSpace 的空隙；
 * 并标出可见范围内的最高价和最低价。
 */
public class CandleDrawing implements IDrawing {

    private final RectF rect = new RectF();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint labelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Scratch arrays reused for every candle and label; each holds x,y pairs that mapPoints turns
     * into pixels in the same array.
     */
    private final float[] body = new float[4];
    private final float[] shadow = new float[4];
    private final float[] extremum = new float[2];
    private AbstractRender render;
    private SizeColor sizeColor;

    @Override
    public void onInit(RectF rect, AbstractRender render) {
        this.render = render;
        this.rect.set(rect);
        sizeColor = render.configuration();
        labelPaint.setTextSize(sizeColor.candleExtremumLabelSize);
        labelPaint.setColor(sizeColor.candleExtremumLableColor);
    }

    @Override
    public void computePoint(int startIndex, int stopIndex, int index) {
    }

    @Override
    public void onComputeOver(Canvas canvas, int startIndex, int stopIndex, float minY, float maxY) {
        if (stopIndex <= startIndex) {
            return;
        }
        EntrySet entrySet = render.getEntrySet();
        List<Entry> entries = entrySet.getEntryList();
        float space = render.getCurrentItemSpace();
        canvas.save();
        canvas.clipRect(rect);
        for (int i = startIndex; i < stopIndex; i++) {
            Entry entry = entries.get(i);
            // Entry i spans i to i + 1 in data units. The shadow runs down its centre, and the
            // body leaves space on each side: with space 0.1 the body runs from i + 0.1 to i +
            // 0.9.
            shadow[0] = shadow[2] = i + 0.5f;
            shadow[1] = entry.high;
            shadow[3] = entry.low;
            render.mapPoints(shadow);
            body[0] = i + space;
            body[1] = Math.max(entry.open, entry.close);
            body[2] = i + 1 - space;
            body[3] = Math.min(entry.open, entry.close);
            render.mapPoints(body);

            boolean up = entry.close > entry.open;
            boolean down = entry.close < entry.open;
            // A candle whose close equals its open gets the neutral colour but takes
            // increasingStyle, since only falling candles use decreasingStyle.
            paint.setColor(up ? sizeColor.increasingColor : down ? sizeColor.decreasingColor : sizeColor.neutralColor);
            Paint.Style style = down ? sizeColor.decreasingStyle : sizeColor.increasingStyle;

            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(sizeColor.shadowSize);
            if (style == Paint.Style.STROKE) {
                // A hollow body leaves its inside free of the shadow.
                canvas.drawLine(shadow[0], shadow[1], shadow[0], body[1], paint);
                canvas.drawLine(shadow[0], body[3], shadow[0], shadow[3], paint);
            } else {
                canvas.drawLine(shadow[0], shadow[1], shadow[2], shadow[3], paint);
            }
            paint.setStyle(style);
            paint.setStrokeWidth(sizeColor.candleBorderSize);
            // A flat body is still drawn as a line.
            canvas.drawRect(body[0], body[1], body[2], Math.max(body[3], body[1] + 1), paint);
        }
        canvas.restore();

        // The marks use the entry set's extreme indices with the values passed in; a NaN value
        // draws nothing.
        drawExtremum(canvas, entrySet.getMaxYIndex(), maxY);
        drawExtremum(canvas, entrySet.getMinYIndex(), minY);
    }

    /**
     * The label points at the candle from the side with more room: "← 12.34" or "12.34 →".
     */
    private void drawExtremum(Canvas canvas, int index, float value) {
        if (Float.isNaN(value)) {
            return;
        }
        extremum[0] = index + 0.5f;
        extremum[1] = value;
        render.mapPoints(extremum);
        String price = String.format(Locale.US, "%.2f", value);
        // A candle left of the centre gets its label on its right, with the arrow pointing back at
        // it, and the other way round.
        boolean toRight = extremum[0] < rect.centerX();
        String text = toRight ? "← " + price : price + " →";
        labelPaint.setTextAlign(toRight ? Paint.Align.LEFT : Paint.Align.RIGHT);
        // The baseline is a third of the text size below the price, so the text roughly centres on
        // it. It is then clamped to keep the text inside the area's top and bottom.
        float y = Math.max(rect.top + sizeColor.candleExtremumLabelSize,
                Math.min(extremum[1] + sizeColor.candleExtremumLabelSize / 3, rect.bottom));
        canvas.drawText(text, extremum[0], y, labelPaint);
    }

    @Override
    public void onDrawOver(Canvas canvas) {
    }
}
