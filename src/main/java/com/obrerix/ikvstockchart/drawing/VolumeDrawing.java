/*
 * Fills one volume bar per visible entry in the index area, from the mapped volume down to the
 * mapped zero, with the bottom clamped to the area's bottom edge. Each bar is colored by comparing
 * close with open. An empty range only saves, clips and restores the canvas.
 */
package com.obrerix.ikvstockchart.drawing;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.obrerix.ikvstockchart.entry.Entry;

import java.util.List;

/**
 * 成交量柱：收盘高于开盘为上涨色，低于为下跌色，相等为中性色
 */
public class VolumeDrawing extends IndexDrawing {

    private final float[] bar = new float[4];

    @Override
    public void computePoint(int startIndex, int stopIndex, int index) {
    }

    @Override
    public void onComputeOver(Canvas canvas, int startIndex, int stopIndex, float minY, float maxY) {
        List<Entry> entries = render.getEntrySet().getEntryList();
        float space = render.getCurrentItemSpace();
        canvas.save();
        canvas.clipRect(rectIndex);
        paint.setStyle(Paint.Style.FILL);
        for (int i = startIndex; i < stopIndex; i++) {
            Entry entry = entries.get(i);
            // The bar is inset by the current item space on both sides of its slot.
            bar[0] = i + space;
            bar[1] = entry.volume;
            bar[2] = i + 1 - space;
            bar[3] = 0;
            mapPoints(bar);
            // A close equal to the open takes the neutral color.
            paint.setColor(entry.close > entry.open ? sizeColor.increasingColor
                    : entry.close < entry.open ? sizeColor.decreasingColor : sizeColor.neutralColor);
            // A bar narrower than a pixel is still drawn a pixel wide.
            canvas.drawRect(bar[0], bar[1], Math.max(bar[2], bar[0] + 1), Math.min(bar[3], rectIndex.bottom), paint);
        }
        canvas.restore();
    }
}
