/*
 * Renders a futures intraday time chart, optionally stacked above StockIndex panels, always
 * fitting the whole session on one screen without dragging or zooming. setEntrySet recomputes the
 * extremes, including any stock indexes, and builds the main matrices so the previous close sits
 * at the vertical center where it can. onViewRect splits the view into the time area, a label
 * strip and an index area. Touches are snapped to an entry's close. render draws the main layers
 * and then each enabled index under its own Y range, reusing one extremumY buffer.
 */
package com.obrerix.ikvstockchart.render;

import android.graphics.Canvas;
import android.graphics.RectF;

import com.obrerix.ikvstockchart.drawing.EmptyDrawing;
import com.obrerix.ikvstockchart.drawing.HighlightDrawing;
import com.obrerix.ikvstockchart.drawing.IDrawing;
import com.obrerix.ikvstockchart.drawing.TimeAverageDrawing;
import com.obrerix.ikvstockchart.drawing.TimeGridsDrawing;
import com.obrerix.ikvstockchart.drawing.TimeLineDrawing;
import com.obrerix.ikvstockchart.drawing.TimePreviousCloseDrawing;
import com.obrerix.ikvstockchart.entry.EntrySet;
import com.obrerix.ikvstockchart.entry.StockIndex;
import com.obrerix.ikvstockchart.marker.IMarkerView;

import java.util.ArrayList;
import java.util.List;

/**
 * 期货模式的分时图形渲染器
 */

public class FuturesTimeRender extends AbstractRender {

    /**
     * This is the number of X slots used when the set carries no extras or a zero count.
     */
    private static final int DEFAULT_COUNT = 346;

    private final RectF rectTime = new RectF();
    private final float[] extremumY = new float[2];
    private final float[] contentPts = new float[2];

    private int minVisibleIndex;
    private int maxVisibleIndex;

    private final List<IDrawing> listDrawing = new ArrayList<>();
    private final TimeGridsDrawing drawingGrids = new TimeGridsDrawing();
    private final TimeLineDrawing drawingTime = new TimeLineDrawing();
    private final TimePreviousCloseDrawing drawingPreviousClose = new TimePreviousCloseDrawing();
    private final TimeAverageDrawing drawingAverage = new TimeAverageDrawing();
    private final EmptyDrawing drawingEmpty = new EmptyDrawing();
    private final HighlightDrawing drawingHighlight = new HighlightDrawing();

    /**
     * Stock indexes added after onViewRect get no rect until the next onViewRect call.
     */
    private final List<StockIndex> stockIndexList = new ArrayList<>();

    public FuturesTimeRender() {
        listDrawing.add(drawingGrids);
        listDrawing.add(drawingTime);
        listDrawing.add(drawingPreviousClose);
        listDrawing.add(drawingAverage);
        listDrawing.add(drawingHighlight);
        listDrawing.add(drawingEmpty);
        drawingHighlight.setTopClip(true);
        drawingHighlight.showHighlightPoint(true);

        // Y 轴极值上下留出边距
        setExtremumYScale(1.03f);
    }

    public void addIndex(StockIndex stockIndex) {
        stockIndexList.add(stockIndex);
    }

    public void removeStockIndex(StockIndex stockIndex) {
        stockIndexList.remove(stockIndex);
    }

    public void clearStockIndex() {
        stockIndexList.clear();
    }

    public void addMarkerView(IMarkerView markerView) {
        drawingHighlight.addMarkerView(markerView);
    }

    @Override
    public void onHighlight(float x, float y) {
        int size = entrySet.size();
        if (size <= 0) return;

        highlight = true;
        highlightPoint[0] = x;
        highlightPoint[1] = y;
        invertMapPoints(highlightPoint);

        // The mapped x is clamped to 0 through size - 1. For example, 7.8 gives 7, -2 gives 0, and
        // 400 with 120 entries gives 119.
        int index = (highlightPoint[0] < 0) ? 0 : (highlightPoint[0] > size - 1 ? size - 1 : (int) highlightPoint[0]);
        entrySet.setHighlightIndex(index);
        highlightPoint[0] = index;
        // The y position is snapped to the close at the chosen index and mapped back to screen, so
        // the highlight point sits on the price line.
        highlightPoint[1] = entrySet.getHighlightEntry().getClose();// just CLOSE.
        mapPoints(highlightPoint);
    }

    @Override
    public void setEntrySet(EntrySet set) {
        super.setEntrySet(set);

        final int totalXCount;
        if (set.extras != null && set.extras.count != 0) {
            totalXCount = set.extras.count;
        } else {
            totalXCount = DEFAULT_COUNT;
        }

        // 修正极值
        set.computeTimeLineMinMax(0, set.getEntryList().size(), stockIndexList);

        // postMatrixX
        postMatrixTouch(rectTime.width(), totalXCount);

        // postMatrixY
        if (Float.isNaN(set.getPreClose()) || set.getPreClose() == 0) {
            // When the close is missing or zero, the plain data range is used without centering.
            computeExtremumValue(extremumY, set.getMinY(), set.getDeltaY());
        }else if(set.getPreClose()>set.getMaxY()){
            // When the close is above the data, the axis is mirrored upward around it. For min 90
            // and close 100 the axis spans 90 to 110.
            computeExtremumValue(extremumY, set.getMinY(), 2 * (set.getPreClose() - set.getMinY()));
        }else if(set.getPreClose()<set.getMinY()&&set.getPreClose() - (set.getMaxY() - set.getPreClose())>0){
            // When the close is below the data, the axis is mirrored downward around it. For close
            // 100, max 120 and min 105 the axis spans 80 to 120.
            computeExtremumValue(extremumY, set.getPreClose() - (set.getMaxY() - set.getPreClose()), 2 * (set.getMaxY() - set.getPreClose()));
        }else if(set.getPreClose()<set.getMinY()&&set.getPreClose() - (set.getMaxY() - set.getPreClose())<=0){
            // If mirroring would go to zero or below, the axis is pinned to 0 through max, and the
            // close is no longer centered.
            computeExtremumValue(extremumY, 0, set.getMaxY());
        }else{
            // The wider side sets a symmetric span. For max 110, min 95 and close 100 the interval
            // is 10, so the axis spans 90 to 110.
            float absInterval = Math.max(set.getMaxY() - set.getPreClose(), set.getPreClose() - set.getMinY());
            computeExtremumValue(extremumY, set.getPreClose() - absInterval, 2 * absInterval);
        }

        postMatrixValue(rectTime.width(),
                rectTime.height(),
                extremumY[0],
                extremumY[1]);

        postMatrixOffset(rectTime.left, rectTime.top);
    }


    @Override
    public int calculateVisibleCount(RectF rectClip) {
        return (entrySet != null && !entrySet.getEntryList().isEmpty())
                ? entrySet.getEntryList().size()
                : 0;
    }

    @Override
    public void onViewRect(RectF rectF) {

        // 指数区域占三分之一高度
        sizeColor.indexHeight = rectF.height() / 3;

        float viewHeight = stockIndexList.isEmpty() ?
                sizeColor.xLabelViewHeight : sizeColor.indexHeight + sizeColor.xLabelViewHeight;

        // For a view 900 high with a 30 high label strip and at least one index, the index area
        // takes 300 and the time area keeps 570.
        rectTime.set(rectF.left, rectF.top, rectF.right, rectF.bottom - viewHeight);
        initDrawingList(rectTime, listDrawing);

        for (StockIndex stockIndex : stockIndexList) {
            // Each index sits below the label strip, inset by its own paddings, and reaches the
            // bottom of the view.
            stockIndex.setRect(rectF.left + stockIndex.getPaddingLeft(),
                    rectTime.bottom + sizeColor.xLabelViewHeight + stockIndex.getPaddingTop(),
                    rectF.right - stockIndex.getPaddingRight(),
                    rectF.bottom - stockIndex.getPaddingBottom());
            initDrawingList(stockIndex.getRect(), stockIndex.getDrawingList());
        }
    }

    @Override
    public void render(Canvas canvas) {

        final int size = entrySet.getEntryList().size();
        computeVisibleIndex();

        // These come from the entries holding the Y extremes, or NaN when the list is empty.
        final float xLow = size > 0 ? entrySet.getEntryList().get(entrySet.getMinYIndex()).getLow() : Float.NaN;
        final float xHigh = size > 0 ? entrySet.getEntryList().get(entrySet.getMaxYIndex()).getHigh() : Float.NaN;

        renderDrawingList(canvas, listDrawing, xLow, xHigh);

        for (StockIndex stockIndex : stockIndexList) {
            if (!stockIndex.isEnable()) continue;

            float deltaY = stockIndex.getDeltaY();
            if (deltaY > 0) {
                // This overwrites extremumY, which is safe only because the main matrices were
                // already built in setEntrySet. Each index uses its own scale and delta.
                computeExtremumValue(extremumY, stockIndex.getMinY(), deltaY,
                        stockIndex.getExtremumYScale(), stockIndex.getExtremumYDelta());

                postMatrixValue(stockIndex.getMatrix(),
                        stockIndex.getRect(),
                        extremumY[0],
                        extremumY[1]);

                // Indexes share the main chart's visible span because minVisibleIndex and
                // maxVisibleIndex are not recomputed per index.
                renderDrawingList(canvas, stockIndex.getDrawingList(), stockIndex.getMinY(),
                        stockIndex.getMaxY());
            } else {
                // A flat or empty index gets NaN bounds, so its drawings receive no usable Y
                // range.
                postMatrixValue(stockIndex.getMatrix(),
                        stockIndex.getRect(),
                        Float.NaN,
                        Float.NaN);

                renderDrawingList(canvas, stockIndex.getDrawingList(), Float.NaN,
                        Float.NaN);
            }
        }
    }

    private void initDrawingList(RectF rectClip, List<IDrawing> listDrawing) {
        for (IDrawing drawing : listDrawing) {
            drawing.onInit(rectClip, this);
        }
    }

    private void renderDrawingList(Canvas canvas, List<IDrawing> listDrawing, float xLow, float xHigh) {

        // All points are computed before onComputeOver, and every onComputeOver runs before any
        // onDrawOver, so later layers can rely on earlier results.
        for (int i = minVisibleIndex; i < maxVisibleIndex; i++) {
            for (IDrawing drawing : listDrawing) {
                drawing.computePoint(minVisibleIndex, maxVisibleIndex, i);
            }
        }

        for (IDrawing drawing : listDrawing) {
            drawing.onComputeOver(canvas, minVisibleIndex, maxVisibleIndex, xLow, xHigh);
        }

        for (IDrawing drawing : listDrawing) {
            drawing.onDrawOver(canvas);
        }
    }

    private void computeVisibleIndex() {
        contentPts[0] = rectTime.left;
        contentPts[1] = 0;
        invertMapPoints(contentPts);

        // The left edge is mapped back to a data index, with negatives clamped to 0 and the end
        // capped at the entry count.
        minVisibleIndex = (contentPts[0] <= 0) ? 0 : (int) contentPts[0];
        maxVisibleIndex = minVisibleIndex + currentVisibleCount;

        if (maxVisibleIndex > entrySet.getEntryList().size()) {
            maxVisibleIndex = entrySet.getEntryList().size();
        }
    }

    @Override
    public boolean canDragging(float deltaX) {
        // 不允许拖动，分时始终绘制一屏
        return false;
    }

    @Override
    public boolean canZoom() {
        // 不允许缩放，分时始终绘制一屏
        return false;
    }
}
