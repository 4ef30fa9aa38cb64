package com.obrerix.ikvstockchart.drawing;

import android.graphics.Canvas;
import android.graphics.RectF;

import com.obrerix.ikvstockchart.render.AbstractRender;

/**
 * 图表的一个绘制对象。Each render pass runs computePoint for every visible index in ascending order,
 * then onComputeOver for every drawing, then onDrawOver for every drawing, so later drawings paint
 * over earlier ones.
 */
public interface IDrawing {

    /**
     * 绘制区域确定后调用
     */
    void onInit(RectF rect, AbstractRender render);

    /**
     * 计算可见范围 [startIndex, stopIndex) 内下标为 index 的点
     */
    void computePoint(int startIndex, int stopIndex, int index);

    /**
     * 所有点计算完成；minY、maxY 为当前范围的极值，没有数据时为 NaN
     */
    void onComputeOver(Canvas canvas, int startIndex, int stopIndex, float minY, float maxY);

    /**
     * 所有绘制对象计算完成后的绘制
     */
    void onDrawOver(Canvas canvas);
}
