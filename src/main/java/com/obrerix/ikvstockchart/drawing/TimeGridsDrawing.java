/*
 * Draws the intraday grid. GridLabels draws the rows, and each extras moment adds a vertical line
 * and a time label. Each row then gets the price it maps back to, colored against the previous
 * close, and on the opposite side its percent change from that close. Moments are drawn before the
 * empty-range check, so they appear even with no visible entries.
 */
package com.obrerix.ikvstockchart.drawing;

import android.graphics.Canvas;
import android.graphics.RectF;

import com.obrerix.ikvstockchart.entry.EntrySet;
import com.obrerix.ikvstockchart.entry.Extras;
import com.obrerix.ikvstockchart.entry.SizeColor;
import com.obrerix.ikvstockchart.render.AbstractRender;

import java.util.Locale;

/**
 * 分时网格：边框和横线，extras.moments 处的竖线及其时间，横线处的价格（按相对昨收的涨跌着色）和
 * 另一侧的涨跌幅
 */
public class TimeGridsDrawing implements IDrawing {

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
        EntrySet entrySet = render.getEntrySet();
        grid.drawRows(canvas, rect);

        // extras and its moments may each be null, and either case skips the vertical lines.
        if (entrySet.extras != null && entrySet.extras.moments != null) {
            for (Extras.Moment moment : entrySet.extras.moments) {
                point[0] = moment.index;
                point[1] = 0;
                render.mapPoints(point);
                // Lines are drawn only strictly inside the rect, so a moment on the left or right
                // edge gets a label but no line.
                if (point[0] > rect.left && point[0] < rect.right) {
                    canvas.drawLine(point[0], rect.top, point[0], rect.bottom, grid.gridPaint);
                }
                if (moment.time != null) {
                    grid.drawXLabel(canvas, rect, point[0], moment.time);
                }
            }
        }

        if (stopIndex <= startIndex) {
            return;
        }
        SizeColor sizeColor = grid.sizeColor;
        float preClose = entrySet.getPreClose();
        boolean left = grid.labelsLeft();
        for (int row = 0; row <= GridLabels.ROWS; row++) {
            point[0] = rect.left;
            point[1] = GridLabels.rowY(rect, row);
            render.invertMapPoints(point);
            float price = point[1];
            // A price equal to the previous close keeps the plain label color.
            int color = price > preClose ? sizeColor.increasingColor
                    : price < preClose ? sizeColor.decreasingColor : sizeColor.yLabelColor;
            grid.drawYLabel(canvas, rect, row, String.format(Locale.US, "%.2f", price), left, color);
            // A previous close of 0 would divide by zero, so the percent labels are left out. For
            // example, close 10 and price 10.5 give 5.00%.
            if (preClose != 0) {
                grid.drawYLabel(canvas, rect, row,
                        String.format(Locale.US, "%.2f%%", (price - preClose) / preClose * 100), !left, color);
            }
        }
    }

    @Override
    public void onDrawOver(Canvas canvas) {
    }
}
