/*
 * Draws MACD bars between the zero line and each entry's macd value, then the DIF and DEA lines
 * over them, all clipped to the index area. Last comes a legend for the entry that legendEntry
 * returns for stopIndex. Bars and lines share one paint, which is switched from fill to stroke
 * between the two passes.
 */
package com.obrerix.ikvstockchart.drawing;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;

import com.obrerix.ikvstockchart.entry.Entry;

import java.util.List;
import java.util.Locale;

/**
 * MACD：零轴上下的 MACD 柱（上涨色、下跌色）、DIF 线和 DEA 线，顶部为数值
 */
public class MACDDrawing extends IndexDrawing {

    private final Path pathDif = new Path();
    private final Path pathDea = new Path();
    private final float[] bar = new float[4];

    @Override
    public void computePoint(int startIndex, int stopIndex, int index) {
    }

    @Override
    public void onComputeOver(Canvas canvas, int startIndex, int stopIndex, float minY, float maxY) {
        if (stopIndex <= startIndex) {
            return;
        }
        List<Entry> entries = render.getEntrySet().getEntryList();
        float space = render.getCurrentItemSpace();
        canvas.save();
        canvas.clipRect(rectIndex);

        paint.setStyle(Paint.Style.FILL);
        for (int i = startIndex; i < stopIndex; i++) {
            Entry entry = entries.get(i);
            // Each bar spans its slot minus the current item space on both sides, from (i + space,
            // macd) to (i + 1 - space, 0), and both corners are mapped in one call.
            bar[0] = i + space;
            bar[1] = entry.macd;
            bar[2] = i + 1 - space;
            bar[3] = 0;
            mapPoints(bar);
            // A macd of exactly 0 takes the increasing color.
            paint.setColor(entry.macd >= 0 ? sizeColor.increasingColor : sizeColor.decreasingColor);
            // Top and bottom are sorted because a negative macd maps below the zero line. The
            // right edge is kept at least one pixel past the left.
            canvas.drawRect(bar[0], Math.min(bar[1], bar[3]), Math.max(bar[2], bar[0] + 1), Math.max(bar[1], bar[3]), paint);
        }

        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(sizeColor.macdLineSize);
        paint.setColor(sizeColor.diffLineColor);
        canvas.drawPath(Lines.build(pathDif, entries, startIndex, stopIndex, 0.5f, e -> e.dif, this::mapPoints), paint);
        paint.setColor(sizeColor.deaLineColor);
        canvas.drawPath(Lines.build(pathDea, entries, startIndex, stopIndex, 0.5f, e -> e.dea, this::mapPoints), paint);
        canvas.restore();

        Entry entry = legendEntry(stopIndex);
        drawLegend(canvas, sizeColor.macdTextSize,
                new String[]{"MACD(12,26,9)",
                        String.format(Locale.US, "DIF:%.2f", entry.dif),
                        String.format(Locale.US, "DEA:%.2f", entry.dea),
                        String.format(Locale.US, "MACD:%.2f", entry.macd)},
                new int[]{sizeColor.macdTextColor, sizeColor.diffLineColor, sizeColor.deaLineColor,
                        sizeColor.macdHighlightTextColor});
    }
}
