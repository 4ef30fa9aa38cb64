/*
 * Android candlestick chart view that configures a StrategyKRender with sizes and colours from
 * resources, feeds it entry sets and relays touch and refresh events to an optional
 * KChartView.Callback. It registers itself as the LineHandler of its base LineView, so gestures
 * reach the overrides here first. They are acted on where needed, for example a tap on the K-line
 * area swaps the MA and BOLL overlays, and are then forwarded. canZoom, onSingleTap and the show*
 * methods rely on renderK and the index objects that initView creates in the constructor. The
 * show* methods pick the main overlay or the one active sub-index and report the choice by number
 * unless told not to.
 */
package com.telrobex.strategy.chart;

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

/**
 * K线图表
 */
public class StrategyKChartView extends LineView implements LineHandler {

    public interface Callback extends LineHandler {

        void onIndexMainChanged(int index);

        void onIndexSubChanged(int index);
    }

    /**
     * Stays null until callback() is called; every forwarding method below checks for null, so
     * events are dropped while no listener is set.
     */
    private KChartView.Callback callback;

    private StrategyKRender renderK;
    private StockVolume indexVolume;
    private StockMACDIndex indexMacd;
    private StockRSIIndex indexRsi;
    private StockKDJIndex indexKdj;
    private SizeColor sizeColor;

    private int stockMarkerViewHeight;
    private int stockIndexViewHeight;

    /**
     * Holds a copy of the rect of the sub-index most recently chosen by a show* method; it stays
     * empty until one of them runs.
     */
    private RectF rectIndex = new RectF();

    public StrategyKChartView(Context context) {
        this(context, null);
    }

    public StrategyKChartView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public StrategyKChartView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs, defStyleAttr);
    }

    /**
     * Passing null detaches the listener, and later events are then ignored.
     */
    public void callback(KChartView.Callback callback) {

        this.callback = callback;
    }

    /**
     * Starts from the SizeColor built from the XML attributes, then overwrites most fields from
     * app resources. Attribute values therefore survive only in fields not set here, such as
     * markerTextSize, which is read further down.
     */
    private void initView(Context context, AttributeSet attrs, int defStyleAttr) {
        // The guard keeps an existing renderer rather than replacing it.
        if (renderK == null) {
            renderK = new StrategyKRender(context);
        }
        Resources res = getResources();
        sizeColor = ViewUtils.getSizeColor(context, attrs, defStyleAttr);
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
        // K线目标价size
        sizeColor.targetTextSize = res.getDimensionPixelOffset(com.telrobex.strategy.R.dimen.strategyStockTargetTextSize);
        sizeColor.setCandleExtremumLableColor(getResources().getColor(R.color.text_hint));
        sizeColor.errorTextColor = res.getColor(R.color.stock_none);

        sizeColor.increasingColor = res.getColor(R.color.stock_sdk_rise);
        sizeColor.decreasingColor = res.getColor(R.color.stock_sdk_fall);
        sizeColor.neutralColor = res.getColor(R.color.stock_sdk_rise);
        sizeColor.markerBackgroundColor = 0xe62c2e3a;

        // Markers are twice the marker text size tall; for example, 12px text gives 24px markers.
        stockMarkerViewHeight = (int) (sizeColor.markerTextSize * 2);
        stockIndexViewHeight = (int) (sizeColor.getIndexHeight());

        // Hands the finished SizeColor to the renderer, which also takes its candle spacing from
        // kPointXSpace.
        renderK.configuration(sizeColor);
        renderK.setExtremumYScale(2.0F);
        indexVolume = new StockVolume(stockIndexViewHeight);
        indexMacd = new StockMACDIndex(stockIndexViewHeight);
        indexRsi = new StockRSIIndex(stockIndexViewHeight);
        indexKdj = new StockKDJIndex(stockIndexViewHeight);

        // Both markers are attached to the renderer's highlight layer, so they are drawn as part
        // of the highlight.
        XAxisTextMarkerView xMarker = new XAxisTextMarkerView(stockMarkerViewHeight);
        YAxisTextMarkerView yMarker = new YAxisTextMarkerView(stockMarkerViewHeight);
        renderK.addMarkerView(xMarker);
        renderK.addMarkerView(yMarker);

        renderK.canZoom(true);
        // Only the left edge is enabled for refresh, and that refresh is reported through
        // onLeftRefresh.
        setEnableLeftRefresh(true);
        setEnableRightRefresh(false);

        // Registering this view as handler routes the base view's gestures through the overrides
        // below.
        setLineHandler(this);
        setRender(renderK);
        isRefreshing();
    }

    public void canZoom(boolean flag) {

        renderK.canZoom(flag);
    }


    /**
     * A null set is ignored and the chart keeps its current data; otherwise the set is installed
     * and notifyDataSetChanged is called.
     */
    public void update(EntrySet entrySet){

        if(entrySet==null){return;}

        setEntrySet(entrySet);

        notifyDataSetChanged();
    }

    @Override
    public void onLeftRefresh() {
        if (callback != null)
            callback.onLeftRefresh();
    }

    @Override
    public void onRightRefresh() {
        if (callback != null)
            callback.onRightRefresh();
    }

    @Override
    public void onSingleTap(MotionEvent event, float x, float y) {
        // A tap inside the K-line area flips the overlay. MA becomes BOLL and anything else
        // becomes MA, and passing false makes the callback hear the change.
        if (renderK.getKLineRect().contains(x, y)) {
            if (renderK.configuration().showMA) {
                showBOLL(false);
            } else {
                showMA(false);
            }
        }
        // The tap is forwarded and any highlight is then cancelled on the listener side.
        if (callback != null) {
            callback.onSingleTap(event, x, y);
            callback.onCancelHighlight();
        }
    }

    @Override
    public void onDoubleTap(MotionEvent event, float x, float y) {
        if (callback != null)
            callback.onDoubleTap(event, x, y);
    }

    @Override
    public void onHighlight(Entry entry, int index, float x, float y) {
        // Highlights are forwarded only when a listener exists and the renderer already holds an
        // entry set.
        if (this.callback == null){return;}
        if (this.getRender().getEntrySet() == null){return;}
        this.callback.onHighlight(entry, index, x, y);
    }

    @Override
    public void onCancelHighlight() {
        if (callback != null)
            callback.onCancelHighlight();
    }

    /**
     * Makes MA the main overlay and hides BOLL. With forceCheckbox true the state changes
     * silently; with false the listener receives main index 0.
     */
    public void showMA(boolean forceCheckbox) {
        renderK.configuration().showMA = true;
        renderK.configuration().showBOLL = false;
        invalidate();
        if (callback != null && !forceCheckbox)
            callback.onIndexMainChanged(0);
    }

    /**
     * Mirror of showMA that enables BOLL and reports main index 1.
     */
    public void showBOLL(boolean forceCheckbox) {
        renderK.configuration().showMA = false;
        renderK.configuration().showBOLL = true;
        invalidate();
        if (callback != null && !forceCheckbox)
            callback.onIndexMainChanged(1);
    }

    /**
     * Enables only the volume sub-index and disables the other three, so exactly one stays active.
     * Sub-index numbers sent to the listener are 0 VOL, 1 MACD, 2 RSI and 3 KDJ.
     */
    public void showVOL(boolean forceCheckbox) {
        indexVolume.setEnable(true);
        indexMacd.setEnable(false);
        indexRsi.setEnable(false);
        indexKdj.setEnable(false);
        rectIndex.set(indexVolume.getRect());
        invalidate();
        if (callback != null && !forceCheckbox)
            callback.onIndexSubChanged(0);
    }

    /**
     * Same switch as showVOL, with MACD active and number 1.
     */
    public void showMACD(boolean forceCheckbox) {
        indexVolume.setEnable(false);
        indexMacd.setEnable(true);
        indexRsi.setEnable(false);
        indexKdj.setEnable(false);
        rectIndex.set(indexMacd.getRect());
        invalidate();
        if (callback != null && !forceCheckbox)
            callback.onIndexSubChanged(1);
    }

    /**
     * Same switch, with RSI active and number 2.
     */
    public void showRSI(boolean forceCheckbox) {
        indexVolume.setEnable(false);
        indexMacd.setEnable(false);
        indexRsi.setEnable(true);
        indexKdj.setEnable(false);
        rectIndex.set(indexRsi.getRect());
        invalidate();
        if (callback != null && !forceCheckbox)
            callback.onIndexSubChanged(2);
    }

    /**
     * Same switch, with KDJ active and number 3.
     */
    public void showKDJ(boolean forceCheckbox) {
        indexVolume.setEnable(false);
        indexMacd.setEnable(false);
        indexRsi.setEnable(false);
        indexKdj.setEnable(true);
        rectIndex.set(indexKdj.getRect());
        invalidate();
        if (callback != null && !forceCheckbox)
            callback.onIndexSubChanged(3);
    }
}
