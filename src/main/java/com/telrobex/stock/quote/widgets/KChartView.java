/*
 * A candlestick chart view built on LineView with one shared KRender: initView fills a SizeColor
 * from resources, hands it to the renderer, and registers four sub-chart indices (volume, MACD,
 * RSI, KDJ), of which only volume starts enabled. The view registers itself as the LineHandler, so
 * gestures arrive at its overrides and are passed on to an optional Callback. A single tap inside
 * the K-line rectangle toggles the main overlay between MA and BOLL. A tap elsewhere steps the
 * sub-chart through VOL, MACD, RSI, KDJ and back to VOL. Each show* method sets the flags,
 * redraws, and reports the chosen index unless called silently.
 */
package com.telrobex.stock.quote.widgets;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.telrobex.stock.quote.R;
import com.obrerix.ikvstockchart.LineHandler;
import com.obrerix.ikvstockchart.LineView;
import com.obrerix.ikvstockchart.compat.ViewUtils;
import com.obrerix.ikvstockchart.drawing.IndexHighlightDrawing;
import com.obrerix.ikvstockchart.drawing.IndexYLabelDrawing;
import com.obrerix.ikvstockchart.drawing.KDJDrawing;
import com.obrerix.ikvstockchart.drawing.MACDDrawing;
import com.obrerix.ikvstockchart.drawing.RSIDrawing;
import com.obrerix.ikvstockchart.drawing.VolumeDrawing;
import com.obrerix.ikvstockchart.drawing.VolumeYLabelDrawing;
import com.obrerix.ikvstockchart.entry.Entry;
import com.obrerix.ikvstockchart.entry.EntrySet;
import com.obrerix.ikvstockchart.entry.SizeColor;
import com.obrerix.ikvstockchart.entry.StockKDJIndex;
import com.obrerix.ikvstockchart.entry.StockMACDIndex;
import com.obrerix.ikvstockchart.entry.StockRSIIndex;
import com.obrerix.ikvstockchart.entry.StockVolume;
import com.obrerix.ikvstockchart.marker.XAxisTextMarkerView;
import com.obrerix.ikvstockchart.marker.YAxisTextMarkerView;
import com.obrerix.ikvstockchart.render.KRender;

/**
 * Acts as its own LineHandler, so the overrides below receive the gestures that LineView detects.
 */
public class KChartView extends LineView implements LineHandler {
    /**
     * Sole renderer for the view; its configuration holds the showMA/showBOLL flags that
     * onSingleTap reads and showMA/showBOLL write.
     */
    private final KRender renderK = new KRender();

    private Callback callback;
    private SizeColor sizeColor;
    /**
     * Derived once in initView from sizeColor and passed to both axis marker views.
     */
    private int stockMarkerViewHeight;
    /**
     * Height shared by all four sub-chart indices, taken from sizeColor.getIndexHeight() after the
     * resource override of indexHeight.
     */
    private int stockIndexViewHeight;

    // 当前的指标区域
    private RectF rectIndex = new RectF();

    // 交易量指标
    private StockVolume indexVolume;
    //---MACD指标-----------------------------------------------------------------------------------
    private StockMACDIndex indexMacd;
    //---RSI指标-----------------------------------------------------------------------------------
    private StockRSIIndex indexRsi;
    //---KDJ指标-----------------------------------------------------------------------------------
    private StockKDJIndex indexKdj;

    public KChartView(Context context) {
        this(context, null);
    }

    public KChartView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * initView must run after super so the LineView base exists before the renderer and handler
     * are attached to it.
     */
    public KChartView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initView(context, attrs, defStyleAttr);
    }

    /**
     * May stay null; every forwarding method checks it before calling.
     */
    public void callback(Callback callback) {
        this.callback = callback;
    }

    private void initView(Context context, AttributeSet attrs, int defStyleAttr) {
        Resources resource = getResources();

        // Starts from XML attributes and defaults; the assignments below then replace those
        // values, so the attributes only decide fields not set here, such as markerTextSize.
        sizeColor = ViewUtils.getSizeColor(context, attrs, defStyleAttr);

        sizeColor.paddingRender = resource.getDimensionPixelOffset(R.dimen.stock_quote_chart_padding);
        sizeColor.indexHeight = resource.getDimensionPixelOffset(R.dimen.stock_quote_chart_index_height);
        sizeColor.xLabelViewHeight = resource.getDimensionPixelOffset(R.dimen.stock_quote_chart_label_height);
        sizeColor.gridColor = resource.getColor(R.color.stock_quote_chart_grid);
        sizeColor.gridSize = resource.getDimensionPixelSize(R.dimen.stock_quote_chart_grid);
        sizeColor.axisColor = resource.getColor(R.color.stock_quote_chart_axis);
        sizeColor.axisSize = resource.getDimensionPixelSize(R.dimen.stock_quote_chart_grid);
        sizeColor.xLabelSize = resource.getDimensionPixelSize(R.dimen.space9);
        sizeColor.xLabelColor = resource.getColor(R.color.stock_text_hint);
        sizeColor.yLabelSize = resource.getDimensionPixelSize(R.dimen.space9);
        sizeColor.yLabelColor = resource.getColor(R.color.stock_text_hint);
        sizeColor.loadingText = resource.getString(R.string.stock_quote_chart_loading);
        sizeColor.loadingTextSize = resource.getDimensionPixelOffset(R.dimen.stock_quote_chart_text_loading);
        sizeColor.loadingTextColor = resource.getColor(R.color.stock_none);
        sizeColor.errorText = resource.getString(R.string.stock_quote_chart_error);
        sizeColor.errorTextSize = resource.getDimensionPixelOffset(R.dimen.stock_quote_chart_text_loading);

        sizeColor.markerTextColor = resource.getColor(R.color.stock_quote_time_marker_text_color);

        sizeColor.setCandleExtremumLableColor(getResources().getColor(R.color.stock_text_hint));

        sizeColor.errorTextColor = resource.getColor(R.color.stock_none);

        // 涨跌的颜色
        sizeColor.increasingColor = resource.getColor(R.color.stock_sdk_rise);
        sizeColor.decreasingColor = resource.getColor(R.color.stock_sdk_fall);
        sizeColor.neutralColor = resource.getColor(R.color.stock_sdk_rise);
        sizeColor.markerBackgroundColor = resource.getColor(R.color.stock_quote_chart_label_background);

        // Marker height is twice the marker text size, truncated to int; for example, 13.5 px text
        // gives 27 px.
        stockMarkerViewHeight = (int) (sizeColor.markerTextSize * 2);
        stockIndexViewHeight = (int) sizeColor.getIndexHeight();

        // Called only after every field above is filled, so the renderer is configured with the
        // resource values.
        renderK.configuration(sizeColor);

        //---交易量指标------------------------------------------------------------------------------
        IndexHighlightDrawing highlightDrawing = new IndexHighlightDrawing();
        IndexYLabelDrawing yLabelDrawing = new IndexYLabelDrawing();
        indexVolume = new StockVolume(stockIndexViewHeight);
        indexVolume.addDrawing(new VolumeDrawing());
        indexVolume.addDrawing(new VolumeYLabelDrawing());
        indexVolume.addDrawing(highlightDrawing);
        // Volume is the only index enabled at start, matching the state showVOL produces, so the
        // first tap outside the K-line area switches to MACD.
        indexVolume.setEnable(true);
        renderK.addStockIndex(indexVolume);

        //---副图MACD指标-----------------------------------------------------------------------------------
        indexMacd = new StockMACDIndex(stockIndexViewHeight);
        indexMacd.addDrawing(new MACDDrawing());
        indexMacd.addDrawing(yLabelDrawing);
        indexMacd.addDrawing(highlightDrawing);
        indexMacd.setEnable(false);
        renderK.addStockIndex(indexMacd);

        //---副图RSI指标-----------------------------------------------------------------------------------
        indexRsi = new StockRSIIndex(stockIndexViewHeight);
        indexRsi.addDrawing(new RSIDrawing());
        indexRsi.addDrawing(yLabelDrawing);
        indexRsi.addDrawing(highlightDrawing);
        indexRsi.setEnable(false);
        renderK.addStockIndex(indexRsi);

        //---副图KDJ指标-----------------------------------------------------------------------------------
        indexKdj = new StockKDJIndex(stockIndexViewHeight);
        indexKdj.addDrawing(new KDJDrawing());
        indexKdj.addDrawing(yLabelDrawing);
        indexKdj.addDrawing(highlightDrawing);
        indexKdj.setEnable(false);
        renderK.addStockIndex(indexKdj);

        // Both axis markers use the same height computed from the marker text size.
        renderK.addMarkerView(new XAxisTextMarkerView(stockMarkerViewHeight));
        renderK.addMarkerView(new YAxisTextMarkerView(stockMarkerViewHeight));

        // Only the left edge triggers a refresh, and onLeftRefresh passes it on to the callback.
        setEnableLeftRefresh(true);
        setEnableRightRefresh(false);
        setLineHandler(this);
        setRender(renderK);
        // Its return value is not used.
        isRefreshing();
    }

    public void canZoom(boolean canZoom) {
        renderK.canZoom(canZoom);
    }

    /**
     * A null model is ignored, so the chart keeps showing the previous entry set.
     */
    public void update(EntrySet model) {
        if (model == null) return;
        setEntrySet(model);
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

    /**
     * Chooses the next overlay or sub-chart from the current flags, always in silent=false mode,
     * so the callback hears about the change.
     */
    @Override
    public void onSingleTap(MotionEvent event, float x, float y) {
        // Any point outside the K-line rectangle, not only inside the index area, counts as a
        // sub-chart tap.
        if (renderK.getKLineRect().contains(x, y)) {
            // K线区域
            if (renderK.configuration().showMA) {
                // 切换主图
                showBOLL(false);
            } else {
                // Reached when showMA is false, so MA becomes active; two taps return to the
                // starting overlay.
                showMA(false);
            }
        } else {
            // 交易量指标
            if (indexVolume.isEnable()) {
                // The else-if chain checks the index enabled now and enables the next one:
                // VOL→MACD→RSI→KDJ→VOL. With none enabled, it falls through to showVOL.
                showMACD(false);
            } else if (indexMacd.isEnable()) {
                // 副图MACD
                showRSI(false);
            } else if (indexRsi.isEnable()) {
                // 副图RSI
                showKDJ(false);
            } else {
                // 副图KDJ
                // 切换副图
                showVOL(false);
            }
        }

        // After the switch, the callback gets the tap and then a highlight cancel, in that order.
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
    public void onHighlight(Entry entry, int position, float x, float y) {
        if (callback != null) {
            // Highlights are passed on only once the renderer has an entry set.
            if (getRender().getEntrySet() != null) {
                callback.onHighlight(entry, position, x, y);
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
     * Keeps MA and BOLL mutually exclusive; silent=true redraws without notifying. It reports main
     * index 0.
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
     * Mirror of showMA; it reports main index 1.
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
     * Each sub-chart method enables exactly one index and disables the other three, so at most one
     * sub-chart draws at a time. This one reports sub index 0.
     */
    public void showVOL(boolean silent) {
        indexVolume.setEnable(true);
        indexMacd.setEnable(false);
        indexRsi.setEnable(false);
        indexKdj.setEnable(false);
        rectIndex.set(indexVolume.getRect());
        invalidate();

        if (callback != null && !silent) {
            callback.onIndexSubChanged(0);
        }
    }

    /**
     * Reports sub index 1.
     */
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

    /**
     * Reports sub index 2.
     */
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
     * Reports sub index 3.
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

    /**
     * Extends LineHandler, so one listener gets both the forwarded gestures and the index changes.
     * Main values are 0=MA and 1=BOLL; sub values are 0=VOL, 1=MACD, 2=RSI and 3=KDJ.
     */
    public interface Callback extends LineHandler {
        void onIndexMainChanged(int index);

        void onIndexSubChanged(int index);
    }
}
