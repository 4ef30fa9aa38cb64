package com.obrerix.ikvstockchart.drawing;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import com.obrerix.ikvstockchart.entry.Entry;
import com.obrerix.ikvstockchart.entry.EntrySet;
import com.obrerix.ikvstockchart.entry.SizeColor;
import com.obrerix.ikvstockchart.entry.StockIndex;
import com.obrerix.ikvstockchart.render.AbstractRender;

/**
 * Base of the drawings that plot one index's values: StockIndex.addDrawing hands them their index,
 * whose matrix maps (index, value) into the index area.
 */
public abstract class IndexDrawing implements IDrawing {

    protected final RectF rectIndex = new RectF();
    protected final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected AbstractRender render;
    protected SizeColor sizeColor;
    protected StockIndex stockIndex;

    public void setStockIndex(StockIndex stockIndex) {
        this.stockIndex = stockIndex;
    }

    @Override
    public void onInit(RectF rect, AbstractRender render) {
        this.render = render;
        this.sizeColor = render.configuration();
        rectIndex.set(rect);
    }

    protected void mapPoints(float[] points) {
        stockIndex.getMatrix().mapPoints(points);
    }

    /**
     * 指标文字显示的数据点：高亮时为高亮点，否则为最后一个可见点
     */
    protected Entry legendEntry(int stopIndex) {
        EntrySet entrySet = render.getEntrySet();
        if (render.isHighlight() && entrySet.getHighlightEntry() != null) {
            return entrySet.getHighlightEntry();
        }
        return stopIndex > 0 ? entrySet.getEntryList().get(stopIndex - 1) : null;
    }

    /**
     * Draws the parts of a legend one after another along the top of the index area, each in its
     * own colour.
     */
    protected void drawLegend(Canvas canvas, float textSize, String[] texts, int[] colors) {
        paint.setStyle(Paint.Style.FILL);
        paint.setTextSize(textSize);
        float x = rectIndex.left + textSize / 2;
        float y = rectIndex.top + textSize;
        for (int i = 0; i < texts.length; i++) {
            paint.setColor(colors[i]);
            canvas.drawText(texts[i], x, y, paint);
            x += paint.measureText(texts[i]) + textSize / 2;
        }
    }

    @Override
    public void onDrawOver(Canvas canvas) {
    }
}
