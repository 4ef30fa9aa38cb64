/*
 * Draws the price-chart grid. GridLabels draws the rows, and this class adds inner vertical lines
 * at the quarter widths. Each row is then labelled with the price its y maps back to, and each of
 * five column positions with the X label of the entry under it. Grid lines are drawn even for an
 * empty range, but labels are not.
 */
package com.obrerix.ikvstockchart.drawing;

import android.graphics.Canvas;
import android.graphics.RectF;

import com.obrerix.ikvstockchart.entry.Entry;
import com.obrerix.ikvstockchart.render.AbstractRender;

import java.util.List;
import java.util.Locale;

/**
 * K 线网格：边框、横竖网格线，每条横线处的价格，每条竖线处数据点的 X 轴标签
 */
public class KGridDrawing implements IDrawing {

    private static final int COLUMNS = 4;

    private final RectF rect = new RectF();
    private final GridLabels grid = new GridLabels();
    private final float[] point = new float[2];
    private AbstractRender render;

    @Override
    public void onInit(RectF rect, AbstractRender render) {
        this.render = render;
        this.rect.set(rect);
        grid.init(render.configuration());
    }

    @Override
    public void computePoint(int startIndex, int stopIndex, int index) {
    }

    @Override
    public void onComputeOver(Canvas canvas, int startIndex, int stopIndex, float minY, float maxY) {
        grid.drawRows(canvas, rect);
        for (int column = 1; column < COLUMNS; column++) {
            float x = columnX(column);
            canvas.drawLine(x, rect.top, x, rect.bottom, grid.gridPaint);
        }
        if (stopIndex <= startIndex) {
            return;
        }

        for (int row = 0; row <= GridLabels.ROWS; row++) {
            point[0] = rect.left;
            point[1] = GridLabels.rowY(rect, row);
            render.invertMapPoints(point);
            grid.drawYLabel(canvas, rect, row, String.format(Locale.US, "%.2f", point[1]),
                    grid.labelsLeft(), grid.sizeColor.yLabelColor);
        }

        List<Entry> entries = render.getEntrySet().getEntryList();
        for (int column = 0; column <= COLUMNS; column++) {
            point[0] = columnX(column);
            point[1] = 0;
            render.invertMapPoints(point);
            // The inverted x is truncated to an entry index and clamped to the visible range: if
            // the right edge maps back to x 120.0 with stopIndex 120, index 120 becomes 119.
            int index = Math.max(startIndex, Math.min((int) point[0], stopIndex - 1));
            String label = entries.get(index).xLabel;
            if (label != null) {
                grid.drawXLabel(canvas, rect, columnX(column), label);
            }
        }
    }

    /**
     * Example: left 0 and width 400 give x 0, 100, 200, 300 and 400 for columns 0 to 4.
     */
    private float columnX(int column) {
        return rect.left + rect.width() * column / COLUMNS;
    }

    @Override
    public void onDrawOver(Canvas canvas) {
    }
}
