/*
 * Draws the K, D and J lines of the visible range into the index area, then a legend with the
 * title and the three values of the entry that legendEntry returns for stopIndex. Each line is
 * built by Lines.build into its own path field and mapped through this drawing's mapPoints. All
 * three are stroked with one paint whose color is switched between them, and the legend's strings
 * and colors are passed as matching arrays.
 */
package com.obrerix.ikvstockchart.drawing;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;

import com.obrerix.ikvstockchart.entry.Entry;

import java.util.List;
import java.util.Locale;

/**
 * KDJ：K、D、J 三条线，顶部为数值
 */
public class KDJDrawing extends IndexDrawing {

    private final Path pathK = new Path();
    private final Path pathD = new Path();
    private final Path pathJ = new Path();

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
        paint.setStrokeWidth(sizeColor.kdjLineSize);
        paint.setColor(sizeColor.kdjKLineColor);
        // Offset 0.5 puts each point in the middle of its slot, so entry 7 is plotted at x 7.5
        // before mapping.
        canvas.drawPath(Lines.build(pathK, entries, startIndex, stopIndex, 0.5f, e -> e.k, this::mapPoints), paint);
        paint.setColor(sizeColor.kdjDLineColor);
        canvas.drawPath(Lines.build(pathD, entries, startIndex, stopIndex, 0.5f, e -> e.d, this::mapPoints), paint);
        paint.setColor(sizeColor.kdjJLineColor);
        canvas.drawPath(Lines.build(pathJ, entries, startIndex, stopIndex, 0.5f, e -> e.j, this::mapPoints), paint);
        // Restoring here, before the legend, keeps the legend text outside the clip.
        canvas.restore();

        Entry entry = legendEntry(stopIndex);
        drawLegend(canvas, sizeColor.kdjTextSize,
                new String[]{"KDJ(9,3,3)",
                        String.format(Locale.US, "K:%.2f", entry.k),
                        String.format(Locale.US, "D:%.2f", entry.d),
                        String.format(Locale.US, "J:%.2f", entry.j)},
                new int[]{sizeColor.kdjTextColor, sizeColor.kdjKLineColor, sizeColor.kdjDLineColor,
                        sizeColor.kdjJLineColor});
    }
}
