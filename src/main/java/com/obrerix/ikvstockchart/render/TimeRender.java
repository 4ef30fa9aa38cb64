/*
 * Renders an intraday time-share chart: a price line with grids, a previous-close scale, an
 * average line, and highlight and empty-state drawings in a top area, plus optional stock index
 * panels beneath it. onViewRect splits the view into areas and initializes every drawing.
 * setEntrySet computes the data range and builds the value-to-screen matrix. render walks the
 * visible entries through each drawing list in three passes. onHighlight turns a touch into a
 * highlighted entry index snapped to its close price. onViewRect must run before setEntrySet,
 * because the matrix is built from rectTime's size, which is all zeros until then.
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
import com.obrerix.ikvstockchart.entry.Entry;
import com.obrerix.ikvstockchart.entry.EntrySet;
import com.obrerix.ikvstockchart.entry.StockIndex;
import com.obrerix.ikvstockchart.marker.IMarkerView;

import java.util.ArrayList;
import java.util.List;

/**
 * 用于分时线的渲染器
 */
public class TimeRender extends AbstractRender {

    /**
     * 界面上的矩形区域
     */
    private final RectF rectTime = new RectF();
    /**
     * 极值的数组
     * 只包含第一个和第二个元素
     */
    private final float[] extremumY = new float[2];
    /**
     * 内容点的数组
     */
    private final float[] contentPts = new float[2];
    /**
     * 绘制对象的数组
     * 用于按顺序管理对象
     * <p>
     * 对象的操作（初始化、计算、绘制）顺序与集合的顺序一致
     */
    private final List<IDrawing> listDrawing = new ArrayList<>();
    /**
     * 网格绘制对象
     */
    private final TimeGridsDrawing drawingGrids = new TimeGridsDrawing();
    /**
     * 分时线绘制对象
     */
    private final TimeLineDrawing drawingTime = new TimeLineDrawing();
    /**
     * 昨收价格刻度绘制对象
     */
    private final TimePreviousCloseDrawing drawingPreviousClose = new TimePreviousCloseDrawing();
    /**
     * 均线绘制对象
     */
    private final TimeAverageDrawing drawingAverage = new TimeAverageDrawing();
    /**
     * 空图绘制对象
     */
    private final EmptyDrawing drawingEmpty = new EmptyDrawing();
    /**
     * 高亮绘制对象
     */
    private final HighlightDrawing drawingHighlight = new HighlightDrawing();

    /**
     * 当前可见区域内的起始下标
     */
    private int minVisibleIndex;
    /**
     * 当前可见区域内的结束下标
     */
    private int maxVisibleIndex;

    /**
     * Index panels are laid out below the time area. Adding or removing one changes the layout
     * only at the next onViewRect, and the min/max only at the next setEntrySet.
     */
    private final List<StockIndex> stockIndexList = new ArrayList<>();

    /**
     * Drawings are initialized, computed and drawn in list order, so later ones paint over earlier
     * ones: the grids sit underneath, and the highlight and empty drawings sit on top.
     */
    public TimeRender() {
        /*
         * 对象添加有顺序的要求
         */

        listDrawing.add(drawingGrids);
        listDrawing.add(drawingTime);
        listDrawing.add(drawingPreviousClose);
        listDrawing.add(drawingAverage);
        listDrawing.add(drawingHighlight);
        listDrawing.add(drawingEmpty);

        drawingHighlight.setTopClip(true);
        drawingHighlight.showHighlightPoint(true);
        setExtremumYScale(1.03f);
    }

    public void addIndex(StockIndex stockIndex) {
        this.stockIndexList.add(stockIndex);
    }

    public void removeStockIndex(StockIndex stockIndex) {
        this.stockIndexList.remove(stockIndex);
    }

    public void clearStockIndex() {
        this.stockIndexList.clear();
    }

    public void addMarkerView(IMarkerView markerView) {
        this.drawingHighlight.addMarkerView(markerView);
    }

    @Override
    public void onHighlight(float mainX, float mainY) {
        // With no entries, the highlight flag and highlightPoint are left unchanged.
        int entrySetSize = entrySet.size();
        if (entrySetSize <= 0) {
            return;
        }
        highlight = true;
        highlightPoint[0] = mainX;
        highlightPoint[1] = mainY;
        // 逆变换高亮点
        invertMapPoints(highlightPoint);
        // 查找数据下标
        int index;
        // After the inverse mapping, x is measured in entry-index units. It is clamped to the
        // valid range and otherwise truncated: with 240 entries, 37.8 gives 37, -3 gives 0 and 300
        // gives 239.
        if (highlightPoint[0] < 0) {
            // 小于当前第一个，定位到第一个
            index = 0;
        } else if (highlightPoint[0] > (entrySetSize - 1)) {
            // 大于当前最后一个，定位到最后一个
            index = entrySetSize - 1;
        } else {
            index = (int) highlightPoint[0];
        }
        // 保持高亮下标
        entrySet.setHighlightIndex(index);

        // 高亮点的最终位置
        highlightPoint[0] = index;
        // The y value snaps to the chosen entry's close price, and the point is mapped back to
        // screen coordinates, so the marker sits on the line rather than at the touch position.
        highlightPoint[1] = entrySet.getHighlightEntry().getClose();

        mapPoints(highlightPoint);
    }

    @Override
    public void setEntrySet(EntrySet entrySet) {
        super.setEntrySet(entrySet);

        // Use extras.count as the visible count when it is present and non-zero, otherwise the
        // entry count (at least 1).
        int visibleCount = entrySet.extras != null && entrySet.extras.count != 0 ? entrySet.extras.count : Math.max(entrySet.getEntryList().size(), 1);
        // The min/max covers all entries plus the stock indexes. visibleCount is passed with
        // rectTime's width to postMatrixTouch: extras.count 242 with 120 entries passes 242, and
        // no extras with 0 entries passes 1.
        entrySet.computeTimeLineMinMax(0, entrySet.getEntryList().size(), stockIndexList);
        postMatrixTouch(rectTime.width(), visibleCount);

        // Each branch picks a lower bound and a span for the y axis. All but the third keep the
        // previous close at the vertical centre; the third starts at 0 with span maxY when
        // mirroring would reach zero or below. For the last branch, preClose 10, max 10.5 and min
        // 9.8 give a half-span of max(0.5, 0.2) = 0.5, so the range starts at 9.5 and spans 1.0.
        if (entrySet.getPreClose() > entrySet.getMaxY()) {
            //最大值小于前收盘价
            computeExtremumValue(extremumY, entrySet.getMinY(), (entrySet.getPreClose() - entrySet.getMinY()) * 2F);
        } else if (entrySet.getPreClose() < entrySet.getMinY() && (entrySet.getPreClose() - (entrySet.getMaxY() - entrySet.getPreClose())) > 0) {
            //最小值大于前收盘价
            computeExtremumValue(extremumY, entrySet.getPreClose() - (entrySet.getMaxY() - entrySet.getPreClose()), (entrySet.getMaxY() - entrySet.getPreClose()) * 2F);
        } else if (entrySet.getPreClose() < entrySet.getMinY() && (entrySet.getPreClose() - (entrySet.getMaxY() - entrySet.getPreClose())) <= 0) {
            //前收盘价减去涨幅不大于0
            computeExtremumValue(extremumY, 0, entrySet.getMaxY());
        } else {
            float beforeCloseIncreaseColumn = Math.max((entrySet.getMaxY() - entrySet.getPreClose()), (entrySet.getPreClose() - entrySet.getMinY()));
            computeExtremumValue(extremumY, entrySet.getPreClose() - beforeCloseIncreaseColumn,
                    beforeCloseIncreaseColumn * 2F);
        }

        // 分时图矩阵变换
        postMatrixValue(rectTime.width(), rectTime.height(),
                extremumY[0], extremumY[1]);
        postMatrixOffset(rectTime.left, rectTime.top);
    }

    /**
     * Dragging and zooming are both refused; calculateVisibleCount already makes every entry
     * visible.
     */
    @Override
    public boolean canDragging(float velocityX) {
        return false;
    }

    @Override
    public boolean canZoom() {
        return false;
    }

    @Override
    public int calculateVisibleCount(RectF rectF) {
        // Every loaded entry counts as visible; the result is 0 when there is no entry set or it
        // is empty.
        return (entrySet != null && !entrySet.getEntryList().isEmpty()) ? entrySet.getEntryList().size() : 0;
    }

    @Override
    public void onViewRect(RectF totalRect) {
        //指标高度为总高度的1/3
        sizeColor.indexHeight = totalRect.height() / 3;
        // Below the time area sit the x labels and, only when index panels exist, one band a third
        // of the total height. For height 900 and labels 30, the time area is 570 tall with
        // indexes and 870 without.
        float bottomHeight;
        if (stockIndexList.isEmpty()) {
            bottomHeight = sizeColor.xLabelViewHeight;
        } else {
            bottomHeight = sizeColor.indexHeight + sizeColor.xLabelViewHeight;
        }
        float timeBottom = totalRect.bottom - bottomHeight;
        rectTime.set(totalRect.left, totalRect.top, totalRect.right,
                timeBottom);
        initDrawingList(rectTime, listDrawing);

        for (StockIndex stockIndex : stockIndexList) {

            // Every index panel gets the same band, from just under the x labels to the bottom,
            // inset by its own padding. Its drawings are then initialized against that rect.
            stockIndex.setRect(
                    totalRect.left + stockIndex.getPaddingLeft(),
                    timeBottom + sizeColor.xLabelViewHeight + stockIndex.getPaddingTop(),
                    totalRect.right - stockIndex.getPaddingRight(),
                    totalRect.bottom - stockIndex.getPaddingBottom());
            initDrawingList(stockIndex.getRect(), stockIndex.getDrawingList());
        }
    }

    @Override
    public void render(Canvas canvas) {
        int entrySize = entrySet.getEntryList().size();

        // 计算当前可见区域内的坐标范围
        computeVisibleIndex();

        // 计算当前可见区域内的最小最大值
        float lowMin = entrySize > 0 ? entrySet.getEntryList().get(entrySet.getMinYIndex()).getLow() : Float.NaN;
        float highMax = entrySize > 0 ? entrySet.getEntryList().get(entrySet.getMaxYIndex()).getHigh() : Float.NaN;

        // lowMin and highMax are the low and the high of the entries at the min and max indexes,
        // or NaN when there are no entries.
        renderDrawingList(canvas, listDrawing, lowMin, highMax);

        // Disabled indexes are skipped. A positive span builds the panel's matrix from its min,
        // span, scale and delta; a zero or negative span passes NaN bounds. extremumY is reused as
        // scratch here, so it no longer holds the time-area range afterwards.
        for (StockIndex stockIndex : stockIndexList) {
            if (stockIndex.isEnable()) {
                float deltaY = stockIndex.getDeltaY();
                if (deltaY > 0) {
                    computeExtremumValue(extremumY, stockIndex.getMinY(), deltaY, stockIndex.getExtremumYScale(),
                            stockIndex.getExtremumYDelta());
                    postMatrixValue(stockIndex.getMatrix(), stockIndex.getRect(),
                            extremumY[0], extremumY[1]);
                    renderDrawingList(canvas, stockIndex.getDrawingList(), stockIndex.getMinY(), stockIndex.getMaxY());
                } else {
                    postMatrixValue(stockIndex.getMatrix(), stockIndex.getRect(), Float.NaN, Float.NaN);
                    renderDrawingList(canvas, stockIndex.getDrawingList(), Float.NaN, Float.NaN);
                }
            }
        }
    }

    /**
     * 初始化提供的绘制对象数组
     */
    private void initDrawingList(RectF rect, List<IDrawing> drawingList) {
        // Runs on each onViewRect, so every drawing holds the current rect.
        for (IDrawing drawing : drawingList) {
            drawing.onInit(rect, this);
        }
    }

    /**
     * 按顺序调用所有的绘制对象进行绘制
     */
    private void renderDrawingList(Canvas canvas, List<IDrawing> drawingList, float lowMin, float highMax) {
        // 分别计算每个点在坐标系中的实际位置
        for (int i = minVisibleIndex; i < maxVisibleIndex; i++) {
            for (IDrawing drawing : drawingList) {
                // The range is half-open: minVisibleIndex is included and maxVisibleIndex is not.
                drawing.computePoint(minVisibleIndex, maxVisibleIndex, i);
            }
        }

        // 每个点计算完成后再统计坐标系中的最小最大值以及其它内容
        for (IDrawing drawing : drawingList) {
            drawing.onComputeOver(canvas, minVisibleIndex, maxVisibleIndex, lowMin, highMax);
        }

        // 在完成所有计算后才能按顺序进行绘制
        // 避免在绘制时，后面的内容覆盖掉前面的内容
        for (IDrawing drawing : drawingList) {
            drawing.onDrawOver(canvas);
        }
    }

    /**
     * 计算当前可见区域内的坐标范围
     */
    private void computeVisibleIndex() {
        // 转换显示区域的坐标
        contentPts[0] = rectTime.left;
        // Only x matters here: inverting the time area's left edge gives the entry index shown
        // there.
        contentPts[1] = 0;
        invertMapPoints(contentPts);

        // A negative start clamps to 0, and the end is capped at the entry count. Start 0 with
        // currentVisibleCount 242 and 120 entries gives indexes 0 up to 120.
        minVisibleIndex = contentPts[0] <= 0 ? 0 : (int) contentPts[0];
        maxVisibleIndex = minVisibleIndex + currentVisibleCount;
        maxVisibleIndex = maxVisibleIndex > entrySet.getEntryList().size() ? entrySet.getEntryList().size() : maxVisibleIndex;
    }

}
