/*
 * Draws a zoomable K-line chart with one moving-average overlay and one sub-index panel at a time,
 * and reports gestures and index changes to a KChartView.Callback. Setup reads size and color
 * settings from XML attributes and overrides many of them from resources before handing them to
 * StockKRender, so the render, marker heights and the four index objects share them. The view is
 * its own LineHandler: taps switch between MA and BOLL, and the other gesture and refresh events
 * are forwarded when a callback is set. update pushes a new EntrySet and redraws.
 */
package com.telrobex.vipteam.cases;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.telrobex.stock.quote.R;
import com.telrobex.stock.quote.widgets.KChartView;
import com.obrerix.ikvstockchart.LineHandler;
import com.obrerix.ikvstockchart.LineView;
import com.obrerix.ikvstockchart.compat.ViewUtils;
import com.obrerix.ikvstockchart.entry.Entry;
import com.obrerix.ikvstockchart.entry.EntrySet;
import com.obrerix.ikvstockchart.entry.SizeColor;
import com.obrerix.ikvstockchart.entry.StockKDJIndex;
import com.obrerix.ikvstockchart.entry.StockMACDIndex;
import com.obrerix.ikvstockchart.entry.StockRSIIndex;
import com.obrerix.ikvstockchart.entry.StockVolume;
import com.obrerix.ikvstockchart.marker.XAxisTextMarkerView;
import com.obrerix.ikvstockchart.marker.YAxisTextMarkerView;

public class StockKChartView extends LineView implements LineHandler {

    /**
     * Renderer for the candles, markers and zoom; created once in initView and configured there
     * from sizeColor.
     */
    private StockKRender renderK;

    private StockVolume indexVolume;
    private StockMACDIndex indexMacd;
    private StockRSIIndex indexRsi;
    private StockKDJIndex indexKdj;
    /**
     * Holds a copy of the enabled sub-index's area, updated by each show method.
     */
    private RectF rectIndex = new RectF();

    /**
     * Receives forwarded events; every forwarding call checks it for null, so the view works
     * without one.
     */
    private KChartView.Callback callback;

    public interface Callback extends LineHandler {
        void onIndexMainChanged(int index);
        void onIndexSubChanged(int index);
    }

    public void callback(KChartView.Callback callback) {
        this.callback = callback;
    }

    public StockKChartView(Context context) {
        this(context, null);
    }

    public StockKChartView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public StockKChartView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs, defStyleAttr);
    }

    private int stockIndexViewHeight;
    private int stockMarkerViewHeight;
    private SizeColor sizeColor;

    private void initView(Context context, AttributeSet attrs, int defStyle) {
        // Keeps an existing renderer if initView runs again.
        if (renderK == null) { // 不重复加载
            renderK = new StockKRender(context);
        }

        Resources res = getResources();
        // Attribute values come first; the block below overwrites the fields it names, while
        // fields such as markerTextSize keep their attribute value.
        sizeColor = ViewUtils.getSizeColor(context, attrs, defStyle);
        {
            sizeColor.paddingRender = res.getDimensionPixelOffset(R.dimen.stock_quote_chart_padding);
            sizeColor.indexHeight = res.getDimensionPixelOffset(R.dimen.stock_quote_chart_index_height);
            sizeColor.xLabelViewHeight = res.getDimensionPixelOffset(R.dimen.stock_quote_chart_label_height);

            sizeColor.gridColor = 0xfff0f1f5;
            sizeColor.gridSize = res.getDimensionPixelSize(R.dimen.stock_quote_chart_grid);

            sizeColor.axisColor = 0xfff0f1f5;
            sizeColor.axisSize = res.getDimensionPixelSize(R.dimen.stock_quote_chart_grid);

            sizeColor.xLabelSize = res.getDimensionPixelSize(R.dimen.space9);
            sizeColor.xLabelColor = res.getColor(R.color.text_hint);

            sizeColor.yLabelSize = res.getDimensionPixelSize(R.dimen.space9);
            sizeColor.yLabelColor = res.getColor(R.color.text_hint);

            sizeColor.loadingText = res.getString(R.string.stock_quote_chart_loading);
            sizeColor.loadingTextSize = res.getDimensionPixelOffset(R.dimen.stock_quote_chart_text_loading);
            sizeColor.loadingTextColor = res.getColor(R.color.stock_none);
            sizeColor.errorText = res.getString(R.string.stock_quote_chart_error);
            sizeColor.errorTextSize = res.getDimensionPixelOffset(R.dimen.stock_quote_chart_text_loading);
            sizeColor.markerTextColor = 0xffffffff;

            sizeColor.targetTextSize = res.getDimensionPixelOffset(com.telrobex.strategy.R.dimen.strategyStockTargetTextSize);
            sizeColor.setCandleExtremumLableColor(getResources().getColor(R.color.text_hint));

            sizeColor.errorTextColor = res.getColor(R.color.stock_none);
            sizeColor.increasingColor= res.getColor(R.color.stock_sdk_rise);
            sizeColor.decreasingColor= res.getColor(R.color.stock_sdk_fall);
            sizeColor.neutralColor = res.getColor(R.color.stock_sdk_rise);

            sizeColor.markerBackgroundColor = 0xe62c2e3a;
            // Derived from markerTextSize taken from the attributes; a text size of 12 px gives a
            // marker height of 24.
            stockMarkerViewHeight = (int) (sizeColor.markerTextSize * 2);
            // Must run after indexHeight is set above, or the index objects would get the
            // attribute value instead of the resource dimension.
            stockIndexViewHeight = (int) sizeColor.getIndexHeight();
        }

        // Passed after all overrides so the renderer sees the final sizes and colors.
        renderK.configuration(sizeColor);
        renderK.setExtremumYScale(2.0f);
        {
            // Each index object is built with the same panel height computed above.
            indexVolume = new StockVolume(stockIndexViewHeight);
            indexMacd = new StockMACDIndex(stockIndexViewHeight);
            indexRsi = new StockRSIIndex(stockIndexViewHeight);
            indexKdj = new StockKDJIndex(stockIndexViewHeight);
        }
        {
            renderK.addMarkerView(new XAxisTextMarkerView(stockMarkerViewHeight));
            renderK.addMarkerView(new YAxisTextMarkerView(stockMarkerViewHeight));
        }

        {
            renderK.canZoom(true);
        }

        {
            // Only pulls at the left edge trigger onLeftRefresh; right-edge refresh is disabled.
            setEnableLeftRefresh(true);
            setEnableRightRefresh(false);
        }

        setLineHandler(this);
        setRender(renderK);
        isRefreshing();
    }

    public void canZoom(boolean zoom) {
        renderK.canZoom(zoom);
    }

    /**
     * A null set is ignored so the chart keeps its current data; otherwise the set is installed
     * before notifyDataSetChanged redraws.
     */
    public void update(EntrySet entries) {
        if (entries == null) {
            return;
        }
        setEntrySet(entries);
        notifyDataSetChanged();
    }

    @Override
    public void onLeftRefresh() {
        if (callback != null) {
            callback.onLeftRefresh();
        }
    }

    @Override
    public void onRightRefresh() {
        if (callback != null) {
            callback.onRightRefresh();
        }
    }

    @Override
    public void onSingleTap(MotionEvent event, float x, float y) {
        // A tap inside the candle area toggles between MA and BOLL silently, so onIndexMainChanged
        // is not called for this switch.
        if (renderK.getKLineRect().contains(x, y)) {
            if (renderK.configuration().showMA) {
                showBOLL(false);
            } else {
                showMA(false);
            }
        }
        // Every tap is forwarded, then any highlight in the callback is cancelled.
        if (callback != null) {
            callback.onSingleTap(event, x, y);
            callback.onCancelHighlight();
        }
    }

    @Override
    public void onDoubleTap(MotionEvent event, float x, float y) {
        if (callback != null) {
            callback.onDoubleTap(event, x, y);
        }
    }

    @Override
    public void onHighlight(Entry entry, int i, float x, float y) {
        if (callback != null) {
            // Highlights are forwarded only once the renderer holds an entry set.
            if (getRender().getEntrySet() != null) {
                callback.onHighlight(entry, i, x, y);
            }
        }
    }

    @Override
    public void onCancelHighlight() {
        if (callback != null) {
            callback.onCancelHighlight();
        }
    }

    /**
     * Main codes are 0 for MA and 1 for BOLL. Passing silent as true switches the overlay without
     * notifying the callback.
     */
    public void showMA(boolean silent) {
        renderK.configuration().showMA = true;
        renderK.configuration().showBOLL = false;
        invalidate();

        if (callback != null && !silent) {
            callback.onIndexMainChanged(0);
        }
    }

    /**
     * Mirror of showMA: the two flags are always set opposite, so only one overlay is drawn.
     */
    public void showBOLL(boolean silent) {
        renderK.configuration().showMA = false;
        renderK.configuration().showBOLL = true;
        invalidate();

        if (callback != null && !silent) {
            callback.onIndexMainChanged(1);
        }
    }

    /**
     * Sub codes are 0 VOL, 1 MACD, 2 RSI and 3 KDJ. Exactly one index is enabled, and rectIndex
     * copies its area. Passing silent as true suppresses onIndexSubChanged.
     */
    public void showVOL(boolean silent) {
        indexVolume.setEnable(true);
        indexMacd.setEnable(false);
        indexRsi.setEnable(false);
        indexKdj.setEnable(false);
        // RectF.set copies the coordinates, so rectIndex does not follow later changes to the
        // index's own rect.
        rectIndex.set(indexVolume.getRect());
        invalidate();

        if (callback != null && !silent) {
            callback.onIndexSubChanged(0);
        }
    }

    public void showMACD(boolean silent) {
        indexVolume.setEnable(false);
        indexMacd.setEnable(true);
        indexRsi.setEnable(false);
        indexKdj.setEnable(false);
        rectIndex.set(indexMacd.getRect());
        invalidate();

        if (callback != null && !silent) {
            callback.onIndexSubChanged(1);
        }
    }

    public void showRSI(boolean silent) {
        indexVolume.setEnable(false);
        indexMacd.setEnable(false);
        indexRsi.setEnable(true);
        indexKdj.setEnable(false);
        rectIndex.set(indexRsi.getRect());
        invalidate();

        if (callback != null && !silent) {
            callback.onIndexSubChanged(2);
        }
    }

    /**
     * Same pattern as the other three: KDJ is enabled and rectIndex copies its area.
     */
    public void showKDJ(boolean silent) {
        indexVolume.setEnable(false);
        indexMacd.setEnable(false);
        indexRsi.setEnable(false);
        indexKdj.setEnable(true);
        rectIndex.set(indexKdj.getRect());
        invalidate();

        if (callback != null && !silent) {
            callback.onIndexSubChanged(3);
        }
    }
}
