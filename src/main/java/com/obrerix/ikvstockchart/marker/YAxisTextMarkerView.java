/*
 * Maps the touch point back into data coordinates through the render's inverse matrix and shows
 * the value to two decimals in a box on one side edge of the main area.
 */
package com.obrerix.ikvstockchart.marker;

import android.graphics.Canvas;

import com.obrerix.ikvstockchart.align.YMarkerAlign;

import java.util.Locale;

/**
 * Y 轴标记：高亮点的数值，贴在主图左侧或右侧；AUTO 时放在触摸点的另一侧
 */
public class YAxisTextMarkerView extends TextMarkerView {

    private final float[] point = new float[2];

    public YAxisTextMarkerView(int height) {
        super(height);
    }

    @Override
    public void onDrawMarkerView(Canvas canvas, float x, float y) {
        point[0] = x;
        point[1] = y;
        render.invertMapPoints(point);
        String text = String.format(Locale.US, "%.2f", point[1]);

        float width = measureWidth(text);
        YMarkerAlign align = sizeColor.yMarkerAlign;
        boolean left = align == YMarkerAlign.LEFT
                || align == YMarkerAlign.AUTO && x > rectContent.centerX();
        float markerLeft = left ? rectContent.left : rectContent.right - width;
        // The box is centred on y but clamped to the area. With top 0, bottom 400, height 40 and y
        // 390, min(370, 360) = 360, so the box sits on the bottom edge.
        float top = Math.max(rectContent.top, Math.min(y - height / 2, rectContent.bottom - height));
        rectMarker.set(markerLeft, top, markerLeft + width, top + height);
        drawBox(canvas, text);
    }
}
