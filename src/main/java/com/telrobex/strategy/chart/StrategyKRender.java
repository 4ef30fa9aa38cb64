/*
 * Renderer that lays out the main candlestick area and any registered sub-index areas, finds the
 * visible entries, scales y to their range and draws an ordered list of layers. onViewRect must
 * run before rendering so that kLineRect and the index rects exist. setEntrySet and render both
 * recompute the visible range from the current matrix, and render then drives each layer list
 * through three passes. onHighlight maps a touch back to an entry index and snaps the highlight
 * point to that entry's close.
 */
package com.telrobex.strategy.chart;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.RectF;

import com.obrerix.ikvstockchart.drawing.BOLLDrawing;
import com.obrerix.ikvstockchart.drawing.EmptyDrawing;
import com.obrerix.ikvstockchart.drawing.HighlightDrawing;
import com.obrerix.ikvstockchart.drawing.IDrawing;
import com.obrerix.ikvstockchart.drawing.InstantDrawing;
import com.obrerix.ikvstockchart.drawing.KGridDrawing;
import com.obrerix.ikvstockchart.drawing.MADrawing;
import com.obrerix.ikvstockchart.entry.EntrySet;
import com.obrerix.ikvstockchart.entry.SizeColor;
import com.obrerix.ikvstockchart.entry.StockIndex;
import com.obrerix.ikvstockchart.marker.IMarkerView;
import com.obrerix.ikvstockchart.render.AbstractRender;

import java.util.ArrayList;
import java.util.List;

/**
 * K线图形渲染
 */
public class StrategyKRender extends AbstractRender {

    /**
     * Main chart area in view pixels, empty until onViewRect sets it.
     */
    private final RectF kLineRect = new RectF();
    /**
     * Visible entries form the half-open range [minVisibleIndex, maxVisibleIndex).
     */
    private int minVisibleIndex;
    private int maxVisibleIndex;
    /**
     * Scratch array reused across calls that receives the lower and upper y bounds from
     * computeExtremumValue.
     */
    private final float[] extremumY = new float[2];
    private final float[] contentPts = new float[2];

    // 默认成员变量
    private final List<IDrawing> kLineDrawingList = new ArrayList<IDrawing>();
    private final KGridDrawing kGridDrawing = new KGridDrawing();
    private final StrategyCandleDrawing candleDrawing = new StrategyCandleDrawing();
    private final InstantDrawing instantDrawing = new InstantDrawing();
    private final MADrawing maDrawing = new MADrawing();
    private final BOLLDrawing bollDrawing = new BOLLDrawing();
    private final HighlightDrawing highlightDrawing = new HighlightDrawing();
    private final EmptyDrawing drawingEmpty = new EmptyDrawing();
    private final StrategyFollowDrawing strategyFollowDrawing = new StrategyFollowDrawing();
    // 自定义成员变量
    private final List<StockIndex> stockIndexList = new ArrayList<StockIndex>();


    /**
     * The order of adds is the draw order: later layers paint over earlier ones, so the highlight
     * and its markers land above the grid, candles, MA, BOLL and follow lines.
     */
    public StrategyKRender(Context context) {

        strategyFollowDrawing.setContext(context);


        // K线默认图形绘制
        kLineDrawingList.add(kGridDrawing);
        kLineDrawingList.add(candleDrawing);
        kLineDrawingList.add(instantDrawing);
        kLineDrawingList.add(maDrawing);
        kLineDrawingList.add(bollDrawing);
        kLineDrawingList.add(strategyFollowDrawing);
        kLineDrawingList.add(highlightDrawing);
        kLineDrawingList.add(drawingEmpty);
        // 顶部裁剪，画布空间
        highlightDrawing.setTopClip(true);
    }

    /**
     * Indexes added here get a strip under the chart at the next onViewRect and are drawn only
     * while enabled.
     */
    public void addStockIndex(StockIndex index) {

        stockIndexList.add(index);
    }

    public RectF getKLineRect() {

        return kLineRect;
    }

    public void addMarkerView(IMarkerView markerView) {

        // Marker默认在highlight上
        highlightDrawing.addMarkerView(markerView);
    }

    /**
     * After new data the visible range is recomputed, then the x matrix is scaled so
     * currentVisibleCount items fit the K-line width and shifted to the rect's origin.
     */
    @Override
    public void setEntrySet(EntrySet entrySet) {

        super.setEntrySet(entrySet);
        computeVisibleIndex();
        postMatrixTouch(kLineRect.width(), currentVisibleCount);
        postMatrixOffset(kLineRect.left, kLineRect.top);
    }

    @Override
    public void configuration(SizeColor sizeColor) {

        super.configuration(sizeColor);
        setCurrentItemSpace(sizeColor.kPointXSpace);
    }

    @Override
    public void onViewRect(RectF rectView) {

        // Sub-index height is forced to a third of the view, replacing any configured value.
        sizeColor.indexHeight = rectView.height() / 3.0F;
        // K线空间
        float bottomHeight = stockIndexList.isEmpty() ? sizeColor.xLabelViewHeight : sizeColor.indexHeight + sizeColor.xLabelViewHeight;
        float limitBottom = rectView.bottom - bottomHeight;
        // RECT
        kLineRect.set(rectView.left, rectView.top, rectView.right, limitBottom);
        // Init
        initDrawingList(kLineRect, kLineDrawingList);

        // K线副图
        for (StockIndex index : stockIndexList) {
            // Each index sits below the label strip, minus its own padding; with the numbers
            // above, it spans 600 to 900 before padding.
            index.setRect(rectView.left + index.getPaddingLeft(), limitBottom + sizeColor.xLabelViewHeight + index.getPaddingTop(), rectView.right - index.getPaddingRight(), rectView.bottom - index.getPaddingBottom());
            initDrawingList(index.getRect(), index.getDrawingList());
        }
    }

    @Override
    public void render(Canvas canvas) {

        int size = entrySet.getEntryList().size();
        computeVisibleIndex();

        // K线主图 当前可见索引范围最小值、最大值
        float minY = size > 0 ? entrySet.getEntryList().get(entrySet.getMinYIndex()).getLow() : Float.NaN;
        float maxY = size > 0 ? entrySet.getEntryList().get(entrySet.getMaxYIndex()).getHigh() : Float.NaN;
        renderDrawingList(canvas, kLineDrawingList, minY, maxY);

        // K线副图  当前可见索引范围最小值、最大值
        for (StockIndex index : stockIndexList) {
            // Disabled indexes are skipped, and each enabled one gets its y bounds computed and
            // mapped onto its own rect before its layers draw.
            if (index.isEnable()) {
                minY = index.getMinY();
                computeExtremumValue(extremumY, minY, index.getDeltaY(), index.getExtremumYScale(), index.getExtremumYDelta());
                Matrix matrix = index.getMatrix();
                RectF rectF = index.getRect();
                postMatrixValue(matrix, rectF, extremumY[0], extremumY[1]);
                renderDrawingList(canvas, index.getDrawingList(), index.getMinY(), index.getMaxY());
            }
        }
    }

    private void initDrawingList(RectF rectF, List<IDrawing> drawingList) {

        // Size、Scale Infos
        for (IDrawing drawing : drawingList) {
            drawing.onInit(rectF, this);
        }
    }

    /**
     * Every layer first computes points for each visible index, then finishes with the range and y
     * limits, then draws. A layer can therefore rely on all its points being ready before drawing.
     */
    private void renderDrawingList(Canvas canvas, List<IDrawing> drawingList, float minY, float maxY) {

        // 将当前可见索引范围传入，compute index
        for (int i = minVisibleIndex; i < maxVisibleIndex; i++)
            for (IDrawing element : drawingList)
                element.computePoint(minVisibleIndex, maxVisibleIndex, i);
        // Compute OVer
        for (IDrawing element : drawingList)
            element.onComputeOver(canvas, minVisibleIndex, maxVisibleIndex, minY, maxY);
        // Draw
        for (IDrawing element : drawingList) {
            element.onDrawOver(canvas);
        }
    }

    /**
     * Maps the K-line left edge back to data space to find the first visible index. For example,
     * 12.7 gives 12, and with 40 visible items the end is 53, capped at the list size, so 50
     * entries give 50. The y range of that slice then sets the main matrix's y scale.
     */
    private void computeVisibleIndex() {

        contentPts[0] = kLineRect.left;
        contentPts[1] = 0;
        invertMapPoints(contentPts);
        minVisibleIndex = contentPts[0] > 0 ? (int) contentPts[0] : 0;
        maxVisibleIndex = minVisibleIndex + currentVisibleCount + 1;
        if (maxVisibleIndex > entrySet.getEntryList().size()) {
            maxVisibleIndex = entrySet.getEntryList().size();
        }
        entrySet.computeMinMax(minVisibleIndex, maxVisibleIndex, stockIndexList);
        computeExtremumValue(extremumY, entrySet.getMinY(), entrySet.getDeltaY());
        postMatrixValue(kLineRect.width(), kLineRect.height(), extremumY[0], extremumY[1]);
    }

    @Override
    public void onHighlight(float xPx, float yPx) {

        // 当前实体数，逆推x索引
        int size = entrySet.size();
        // Without entries the highlight flag is left untouched.
        if (size <= 0) {
            return;
        }
        highlight = true;
        highlightPoint[0] = xPx;
        highlightPoint[1] = yPx;
        invertMapPoints(highlightPoint);
        // Clamps the inverted x into [0, size-1] and truncates it; for example, with 50 entries,
        // -2 gives 0, 60 gives 49 and 7.3 gives 7.
        int index = highlightPoint[0] < 0 ? 0 : highlightPoint[0] > size - 1 ? size - 1 : (int) highlightPoint[0];
        entrySet.setHighlightIndex(index);
        // Snaps to the centre of the chosen candle at its close price (index 7 becomes x 7.5),
        // then maps back to pixels.
        highlightPoint[0] = index + 0.5F;
        highlightPoint[1] = entrySet.getHighlightEntry().getClose();
        mapPoints(highlightPoint);
    }

}
