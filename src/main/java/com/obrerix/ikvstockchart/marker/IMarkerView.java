package com.obrerix.ikvstockchart.marker;

import android.graphics.Canvas;
import android.graphics.RectF;

import com.obrerix.ikvstockchart.render.AbstractRender;

/**
 * 高亮时显示的标记，由 HighlightDrawing 绘制
 */
public interface IMarkerView {

    /**
     * rect 为高亮所在的主图区域
     */
    void onInitMarkerView(RectF rect, AbstractRender render);

    /**
     * (x, y) 为高亮点的屏幕坐标
     */
    void onDrawMarkerView(Canvas canvas, float x, float y);
}
