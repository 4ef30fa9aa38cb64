/*
 * Shows the highlighted entry's timeHighLight, or its xLabel when that is null, in a box centred
 * on x. Nothing is drawn when there is no highlighted entry or when both texts are null.
 */
package com.obrerix.ikvstockchart.marker;

import android.graphics.Canvas;

import com.obrerix.ikvstockchart.align.XMarkerAlign;
import com.obrerix.ikvstockchart.entry.Entry;

/**
 * X 轴标记：高亮数据点的时间，位于主图下方的标签栏（TOP 时在主图顶部），水平方向不超出主图
 */
public class XAxisTextMarkerView extends TextMarkerView {

    public XAxisTextMarkerView(int height) {
        super(height);
    }

    @Override
    public void onDrawMarkerView(Canvas canvas, float x, float y) {
        Entry entry = render.getEntrySet().getHighlightEntry();
        if (entry == null) {
            return;
        }
        String text = entry.timeHighLight != null ? entry.timeHighLight : entry.xLabel;
        if (text == null) {
            return;
        }
        float width = measureWidth(text);
        // The box is centred on x, then pulled back inside the area. With rectContent 0..300,
        // width 80 and x 280, min(240, 220) = 220, so the box ends flush with the right edge.
        float left = Math.max(rectContent.left, Math.min(x - width / 2, rectContent.right - width));
        float top = sizeColor.xMarkerAlign == XMarkerAlign.TOP ? rectContent.top : rectContent.bottom;
        rectMarker.set(left, top, left + width, top + height);
        drawBox(canvas, text);
    }
}
