/*
 * Draws a candlestick chart in the upper part of the view and optional indicator panes below it,
 * by driving lists of IDrawing objects. onViewRect splits the view and hands each drawing its rect
 * through onInit. Each render first runs computeVisibleIndex, which maps the K-line left edge back
 * to an entry index, sets the visible range, computes min/max for it and refits the matrix. Each
 * drawing list then runs three passes over that range: computePoint per index, onComputeOver,
 * onDrawOver. The visible-range fields and the extremumY array are shared by every pass, so their
 * computation must precede drawing.
 */
package com.telrobex.vipteam.cases;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.RectF;

import com.telrobex.strategy.chart.StrategyCandleDrawing;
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

public class StockKRender extends AbstractRender {

    /**
     * Set in onViewRect; getKLineRect returns this same instance, so callers see later layout
     * changes.
     */
    private final RectF kLineRect = new RectF();

    // 视图范围内的指定索引区间
    private int minVisibleIndex;
    /**
     * Exclusive upper bound: renderDrawingList loops while index < maxVisibleIndex, and it is
     * clamped to the entry count.
     */
    private int maxVisibleIndex;

    // 记录当前显示的Y轴最近极值，用于画图
    private final float[] extremumY = new float[2];
    // 用于坐标反向映射的临时点
    private final float[] contentPts = new float[2];
    // K线画图器列表（MA、BOLL等）
    private final List<IDrawing> kLineDrawingList = new ArrayList<>();

    private final KGridDrawing kGridDrawing = new KGridDrawing();
    private final StrategyCandleDrawing candleDrawing = new StrategyCandleDrawing();
    private final InstantDrawing instantDrawing = new InstantDrawing();

    private final MADrawing maDrawing = new MADrawing();
    private final BOLLDrawing bollDrawing = new BOLLDrawing();
    private final HighlightDrawing highlightDrawing = new HighlightDrawing();
    private final EmptyDrawing drawingEmpty = new EmptyDrawing();
    private final StockOpeDrawing drawingOpe = new StockOpeDrawing();

    // 附图画图器列表
    private final List<StockIndex> stockIndexList = new ArrayList<>();

    public StockKRender(Context context) {
        super();
        drawingOpe.setContext(context);
        // Each pass calls drawings in this insertion order, so the grid is drawn first and later
        // drawings (operation marks, highlight) paint over the candles.
        kLineDrawingList.add(kGridDrawing);
        kLineDrawingList.add(candleDrawing);
        kLineDrawingList.add(instantDrawing);
        kLineDrawingList.add(maDrawing);
        kLineDrawingList.add(bollDrawing);
        kLineDrawingList.add(drawingOpe);
        kLineDrawingList.add(highlightDrawing);
        kLineDrawingList.add(drawingEmpty);
        highlightDrawing.setTopClip(true);
    }

    // 添加一个指标层
    public void addStockIndex(StockIndex stockIndex) {
        stockIndexList.add(stockIndex);
    }

    public RectF getKLineRect() {
        return kLineRect;
    }


    public void addMarkerView(IMarkerView markerView) {
        highlightDrawing.addMarkerView(markerView);
    }

    @Override
    public void setEntrySet(EntrySet entrySet) {
        super.setEntrySet(entrySet);
        computeVisibleIndex();
        // Recomputes range and min/max for the new entries, then passes the K-line width, visible
        // count and top-left corner to the base render's matrix methods.
        postMatrixTouch(kLineRect.width(), currentVisibleCount);
        postMatrixOffset(kLineRect.left, kLineRect.top);
    }


    @Override
    public void configuration(SizeColor sizeColor) {
        super.configuration(sizeColor);
        setCurrentItemSpace(sizeColor.kPointXSpace);
    }


    @Override
    public void onViewRect(RectF rect) {
        // Indicators get a third of the view height; e.g. height 900 gives 300, and with
        // xLabelViewHeight 40 and at least one indicator the K-line bottom sits 340 above the view
        // bottom. With no indicators only the label strip is reserved.
        this.sizeColor.indexHeight = rect.height() / 3f;
        float indexBottom = stockIndexList.isEmpty() ? this.sizeColor.xLabelViewHeight : (this.sizeColor.indexHeight +  this.sizeColor.xLabelViewHeight);

        // K线显示的视图区域
        float kLineBottom = rect.bottom - indexBottom;
        kLineRect.set(rect.left, rect.top, rect.right, kLineBottom);
        initDrawingList(kLineRect, kLineDrawingList);

        // 自上向下，为每一个附图区域依次初始化画图器
        for (StockIndex index : stockIndexList) {
            // Every indicator gets the same band, from just below the label strip to the view
            // bottom, inset by its own padding.
            index.setRect(
                    rect.left + index.getPaddingLeft(),
                    kLineBottom + this.sizeColor.xLabelViewHeight + index.getPaddingTop(),
                    rect.right - index.getPaddingRight(),
                    rect.bottom - index.getPaddingBottom());
            initDrawingList(index.getRect(), index.getDrawingList());
        }
    }

    @Override
    public void render(Canvas canvas) {
        int totalCount = entrySet.getEntryList().size();

        // 计算当前的可视区间
        computeVisibleIndex();
        // 画K线图上的内容

        float minY = totalCount > 0 ? entrySet.getEntryList().get(entrySet.getMinYIndex()).getLow() :Float.NaN;
        float maxY = totalCount > 0 ? entrySet.getEntryList().get(entrySet.getMaxYIndex()).getHigh() :Float.NaN;
        // Bounds are the low of the entry at the min-Y index and the high at the max-Y index, read
        // after computeVisibleIndex ran computeMinMax; with no entries both are NaN.
        renderDrawingList(canvas, kLineDrawingList, minY, maxY);

        // 画指标图上的内容
        for (StockIndex index : stockIndexList) {
            // Disabled indicators get neither a matrix update nor any drawing call.
            if (!index.isEnable()) {
                continue;
            }

            // 计算指标坐标系偏移
            float indexDeltaY = index.getDeltaY();
            // Overwrites the shared extremumY array with this indicator's range, so it must be
            // consumed by postMatrixValue before the next indicator.
            computeExtremumValue(extremumY, index.getMinY(), indexDeltaY, index.getExtremumYScale(), index.getExtremumYDelta());
            // 对附图区域做偏移
            Matrix indexMatrix = index.getMatrix();
            RectF indexRect = index.getRect();
            postMatrixValue(indexMatrix, indexRect, extremumY[0], extremumY[1]);
            // 画图
            renderDrawingList(canvas, index.getDrawingList(), index.getMinY(), index.getMaxY());
        }
    }

    private void initDrawingList(RectF rect, List<IDrawing> drawingList) {
        for (IDrawing drawing : drawingList) {
            drawing.onInit(rect, this);
        }
    }

    /**
     * All drawings see every visible index before any onComputeOver, and all onComputeOver calls
     * finish before any onDrawOver. E.g. range 10..41 gives 31 computePoint calls per drawing; an
     * empty range skips computePoint but still runs both later passes.
     */
    private void renderDrawingList(Canvas canvas, List<IDrawing> drawingList, float minY, float maxY) {
        // 计算数据
        for (int index = minVisibleIndex; index < maxVisibleIndex; index++) {
            for (IDrawing drawing : drawingList) {
                drawing.computePoint(minVisibleIndex, maxVisibleIndex, index);
            }
        }

        // 数据计算完毕
        for (IDrawing drawing : drawingList) {
            drawing.onComputeOver(canvas, minVisibleIndex, maxVisibleIndex, minY, maxY);
        }

        // 画图
        for (IDrawing drawing : drawingList) {
            drawing.onDrawOver(canvas);
        }
    }

    private void computeVisibleIndex() {
        // 把 K 线区域左侧坐标反向映射到内容区域
        contentPts[0] = kLineRect.left;
        contentPts[1] = 0;
        invertMapPoints(contentPts);
        // Content x is in entry units; e.g. 12.7 gives 12 and a negative value gives 0. With 30
        // visible, max is 12+30+1 = 43, the extra one covering the partly shown candle at the
        // right edge, then clamped to e.g. 40 entries.
        minVisibleIndex = (int) (contentPts[0] <= 0 ? 0 : contentPts[0]);
        maxVisibleIndex = minVisibleIndex + currentVisibleCount + 1;
        maxVisibleIndex = maxVisibleIndex > entrySet.getEntryList().size() ? entrySet.getEntryList().size() : maxVisibleIndex;

        // 计算当前区间的最小、最大值
        entrySet.computeMinMax(minVisibleIndex, maxVisibleIndex, stockIndexList);
        // 计算Y轴极值并更新矩阵
        computeExtremumValue(extremumY, entrySet.getMinY(), entrySet.getDeltaY());
        // Fits the K-line matrix to the rect size and the Y extremes just computed.
        postMatrixValue(kLineRect.width(), kLineRect.height(), extremumY[0], extremumY[1]);
    }

    /**
     * 高亮点击位置对应的 Entry
     **/
    @Override
    public void onHighlight(float x, float y) {
        int totalCount = entrySet.size();
        // With no entries it returns before setting the highlight flag.
        if (totalCount <= 0) {
            return;
        }

        this.highlight = true;
        highlightPoint[0] = x;
        highlightPoint[1] = y;
        // 把屏幕坐标反向映射到内容区域
        invertMapPoints(highlightPoint);

        // 找出最接近的那个点
        int index = highlightPoint[0] < 0 ? 0 : (highlightPoint[0] > totalCount - 1 ? totalCount - 1 : (int) highlightPoint[0]);
        entrySet.setHighlightIndex(index);

        // 将 Entry 数据转换为屏幕坐标
        highlightPoint[0] = index + 0.5f;
        highlightPoint[1] = entrySet.getHighlightEntry().getClose();
        mapPoints(highlightPoint);
    }
}
