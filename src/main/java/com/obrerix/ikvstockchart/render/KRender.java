/*
 * Draws a candlestick chart: a price pane on top and, below it, one area shared by every added
 * stock index, all using one visible range of entries. onViewRect lays out the rectangles and
 * initialises each drawing, and it has to run before setEntrySet or render do anything useful,
 * because both read kLineRect. Each render first recomputes the visible range and the price Y
 * scale from the current matrix. It then runs every drawing list in three passes: per-entry
 * points, onComputeOver, onDrawOver. onHighlight maps a touch back to an entry index.
 */
package com.obrerix.ikvstockchart.render;

import android.graphics.Canvas;
import android.graphics.RectF;

import com.obrerix.ikvstockchart.drawing.BOLLDrawing;
import com.obrerix.ikvstockchart.drawing.CandleDrawing;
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

import java.util.ArrayList;
import java.util.List;

/**
 * K 线图的渲染器：上方为烛柱、均线或 BOLL，下方为启用的指标，共用一个可见范围，可拖动、缩放。
 */
public class KRender extends AbstractRender {

    /**
     * The price pane, empty until onViewRect sets it; the matrix setup and the visible-range step
     * read its left edge, width and height.
     */
    private final RectF kLineRect = new RectF();
    /**
     * Scratch pair filled by computeExtremumValue as {min, max} and passed straight on to
     * postMatrixValue, for the price pane and for each index in turn.
     */
    private final float[] extremumY = new float[2];
    /**
     * Reused point for inverting the left edge, so computeVisibleIndex allocates nothing per
     * frame.
     */
    private final float[] contentPts = new float[2];

    /**
     * minVisibleIndex is inclusive and maxVisibleIndex exclusive, as the loop in renderDrawingList
     * shows.
     */
    private int minVisibleIndex;
    private int maxVisibleIndex;

    /**
     * List order is draw order: the grid under the candles, the highlight and the empty text last.
     */
    private final List<IDrawing> kLineDrawingList = new ArrayList<>();
    /**
     * Kept as a field, and also placed in the list, so addMarkerView can reach it.
     */
    private final HighlightDrawing highlightDrawing = new HighlightDrawing();
    /**
     * Every index gets the same rectangle below the label strip, less its own paddings; render
     * skips the disabled ones, so they overlap only if more than one is enabled.
     */
    private final List<StockIndex> stockIndexList = new ArrayList<>();

    public KRender() {
        kLineDrawingList.add(new KGridDrawing());
        kLineDrawingList.add(new CandleDrawing());
        kLineDrawingList.add(new InstantDrawing());
        kLineDrawingList.add(new MADrawing());
        kLineDrawingList.add(new BOLLDrawing());
        kLineDrawingList.add(highlightDrawing);
        kLineDrawingList.add(new EmptyDrawing());
        highlightDrawing.setTopClip(true);
        setExtremumYScale(1.1f);
    }

    public void addStockIndex(StockIndex stockIndex) {
        stockIndexList.add(stockIndex);
    }

    public void addMarkerView(IMarkerView markerView) {
        highlightDrawing.addMarkerView(markerView);
    }

    public RectF getKLineRect() {
        return kLineRect;
    }

    @Override
    public void configuration(SizeColor sizeColor) {
        super.configuration(sizeColor);
        setCurrentItemSpace(sizeColor.kPointXSpace);
    }

    @Override
    public void setEntrySet(EntrySet entrySet) {
        super.setEntrySet(entrySet);
        // Before onViewRect, kLineRect is empty, so the width and offset here are zero.
        postMatrixTouch(kLineRect.width(), currentVisibleCount);
        postMatrixOffset(kLineRect.left, kLineRect.top);
        computeVisibleIndex();
    }

    /**
     * 指标区域占视图高度的三分之一，位于 X 轴标签栏下方
     */
    @Override
    public void onViewRect(RectF rect) {
        // The index height is stored even when there are no indices. For example, a view 900 high
        // with a 30-high label strip gives a price pane of 900 - (300 + 30) = 570 with indices, or
        // 870 without.
        sizeColor.indexHeight = rect.height() / 3;
        float bottomHeight = stockIndexList.isEmpty()
                ? sizeColor.xLabelViewHeight : sizeColor.indexHeight + sizeColor.xLabelViewHeight;
        kLineRect.set(rect.left, rect.top, rect.right, rect.bottom - bottomHeight);
        initDrawingList(kLineRect, kLineDrawingList);

        for (StockIndex stockIndex : stockIndexList) {
            stockIndex.setRect(rect.left + stockIndex.getPaddingLeft(),
                    kLineRect.bottom + sizeColor.xLabelViewHeight + stockIndex.getPaddingTop(),
                    rect.right - stockIndex.getPaddingRight(),
                    rect.bottom - stockIndex.getPaddingBottom());
            initDrawingList(stockIndex.getRect(), stockIndex.getDrawingList());
        }
    }

    @Override
    public void render(Canvas canvas) {
        int size = entrySet.getEntryList().size();
        // This must come before minY/maxY are read, because it refreshes the entry set's min/max
        // indices for the current pan and zoom.
        computeVisibleIndex();

        // The pane range runs from the low of the lowest entry to the high of the highest. With no
        // entries both are NaN, and the drawings still receive the call.
        float minY = size > 0 ? entrySet.getEntryList().get(entrySet.getMinYIndex()).getLow() : Float.NaN;
        float maxY = size > 0 ? entrySet.getEntryList().get(entrySet.getMaxYIndex()).getHigh() : Float.NaN;
        renderDrawingList(canvas, kLineDrawingList, minY, maxY);

        for (StockIndex stockIndex : stockIndexList) {
            if (!stockIndex.isEnable()) {
                continue;
            }
            // Each index has its own scale and delta, so its matrix maps its own min..max into its
            // own rectangle, not the price range.
            computeExtremumValue(extremumY, stockIndex.getMinY(), stockIndex.getDeltaY(),
                    stockIndex.getExtremumYScale(), stockIndex.getExtremumYDelta());
            postMatrixValue(stockIndex.getMatrix(), stockIndex.getRect(), extremumY[0], extremumY[1]);
            renderDrawingList(canvas, stockIndex.getDrawingList(), stockIndex.getMinY(), stockIndex.getMaxY());
        }
    }

    /**
     * 高亮触摸点所在的烛柱，高亮点落在其中间的收盘价上
     */
    @Override
    public void onHighlight(float x, float y) {
        int size = entrySet.size();
        if (size <= 0) {
            return;
        }
        highlight = true;
        highlightPoint[0] = x;
        highlightPoint[1] = y;
        invertMapPoints(highlightPoint);
        // The inverted x is clamped, then truncated to an index. With 100 entries, -3.2 gives 0,
        // 150.7 gives 99 and 42.6 gives 42.
        int index = highlightPoint[0] < 0 ? 0 : highlightPoint[0] > size - 1 ? size - 1 : (int) highlightPoint[0];
        entrySet.setHighlightIndex(index);
        // The point goes to the middle of the candle slot: index 42 becomes 42.5. It is then
        // mapped back to screen pixels.
        highlightPoint[0] = index + 0.5f;
        highlightPoint[1] = entrySet.getHighlightEntry().getClose();
        mapPoints(highlightPoint);
    }

    private void initDrawingList(RectF rect, List<IDrawing> drawingList) {
        for (IDrawing drawing : drawingList) {
            drawing.onInit(rect, this);
        }
    }

    private void renderDrawingList(Canvas canvas, List<IDrawing> drawingList, float minY, float maxY) {
        // Every drawing computes its points for all visible entries, in ascending index order,
        // before any drawing finishes or draws. A drawing's onDrawOver can therefore rely on its
        // own computed data.
        for (int i = minVisibleIndex; i < maxVisibleIndex; i++) {
            for (IDrawing drawing : drawingList) {
                drawing.computePoint(minVisibleIndex, maxVisibleIndex, i);
            }
        }
        for (IDrawing drawing : drawingList) {
            drawing.onComputeOver(canvas, minVisibleIndex, maxVisibleIndex, minY, maxY);
        }
        for (IDrawing drawing : drawingList) {
            drawing.onDrawOver(canvas);
        }
    }

    /**
     * The left edge mapped back to an index gives the first visible entry; one more than a screen
     * covers the candle cut by the right edge. The price range of those entries then sets the Y
     * axis.
     */
    private void computeVisibleIndex() {
        contentPts[0] = kLineRect.left;
        contentPts[1] = 0;
        invertMapPoints(contentPts);
        // A left edge before the first entry clamps to 0, and otherwise truncates: 12.8 gives 12.
        minVisibleIndex = contentPts[0] <= 0 ? 0 : (int) contentPts[0];
        // One extra entry covers the candle cut by the right edge, capped at the list size. With
        // min 12, a count of 40 and 50 entries, the result is 50, not 53.
        maxVisibleIndex = Math.min(minVisibleIndex + currentVisibleCount + 1, entrySet.getEntryList().size());

        // The min/max is computed over the visible range alone, with the index list passed along.
        // Render then reads the entry set's min/max indices and each index's range.
        entrySet.computeMinMax(minVisibleIndex, maxVisibleIndex, stockIndexList);
        computeExtremumValue(extremumY, entrySet.getMinY(), entrySet.getDeltaY());
        postMatrixValue(kLineRect.width(), kLineRect.height(), extremumY[0], extremumY[1]);
    }
}
