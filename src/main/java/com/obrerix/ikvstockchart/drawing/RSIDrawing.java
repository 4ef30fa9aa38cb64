/*
 * Strokes the three RSI lines of the visible range in the index area, then draws a legend whose
 * labels take their periods from EntrySet.RSI_PERIODS. EntrySet.computeStockIndex fills rsi1, rsi2
 * and rsi3 from periods 0, 1 and 2 of that array, so the legend labels stay matched to the lines.
 */
package com.obrerix.ikvstockchart.drawing;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;

import com.obrerix.ikvstockchart.entry.Entry;
import com.obrerix.ikvstockchart.entry.EntrySet;

import java.util.List;
import java.util.Locale;

/**
 * RSI：三个周期（EntrySet.RSI_PERIODS）的 RSI 线，顶部为数值
 */
public class RSIDrawing extends IndexDrawing {

    private final Path path1 = new Path();
    private final Path path2 = new Path();
    private final Path path3 = new Path();

    @Override
    public void computePoint(int startIndex, int stopIndex, int index) {
    }

    @Override
    public void onComputeOver(Canvas canvas, int startIndex, int stopIndex, float minY, float maxY) {
        // An empty range draws neither the lines nor the legend.
        if (stopIndex <= startIndex) {
            return;
        }
        List<Entry> entries = render.getEntrySet().getEntryList();
        canvas.save();
        canvas.clipRect(rectIndex);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(sizeColor.rsiLineSize);
        paint.setColor(sizeColor.rsi1LineColor);
        canvas.drawPath(Lines.build(path1, entries, startIndex, stopIndex, 0.5f, e -> e.rsi1, this::mapPoints), paint);
        paint.setColor(sizeColor.rsi2LineColor);
        canvas.drawPath(Lines.build(path2, entries, startIndex, stopIndex, 0.5f, e -> e.rsi2, this::mapPoints), paint);
        paint.setColor(sizeColor.rsi3LineColor);
        canvas.drawPath(Lines.build(path3, entries, startIndex, stopIndex, 0.5f, e -> e.rsi3, this::mapPoints), paint);
        // The canvas is restored before the legend so the legend text is not clipped to the index
        // area.
        canvas.restore();

        Entry entry = legendEntry(stopIndex);
        // With the periods 6, 12 and 24, an rsi1 of 55.2 is shown as RSI6:55.20. Locale.US keeps
        // the decimal separator a dot.
        int[] periods = EntrySet.RSI_PERIODS;
        drawLegend(canvas, sizeColor.rsiTextSize,
                new String[]{"RSI",
                        String.format(Locale.US, "RSI%d:%.2f", periods[0], entry.rsi1),
                        String.format(Locale.US, "RSI%d:%.2f", periods[1], entry.rsi2),
                        String.format(Locale.US, "RSI%d:%.2f", periods[2], entry.rsi3)},
                new int[]{sizeColor.rsiTextColor, sizeColor.rsi1LineColor, sizeColor.rsi2LineColor,
                        sizeColor.rsi3LineColor});
    }
}
