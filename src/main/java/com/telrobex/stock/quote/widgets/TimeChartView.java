/*
 * Sets up a line chart view that draws through a TimeRender with a volume index pane and X and Y
 * axis text markers, styled from app resources. Each constructor ends in initView, which builds a
 * SizeColor from the XML attributes and then overwrites its sizes, colors and texts. It passes
 * that SizeColor to the render, attaches the index and markers, and installs the render on the
 * view. Callers push data with update and get tap and highlight events through the handler given
 * to callback, because the view registers itself as its own LineHandler and forwards each event.
 * Left and right edge refresh are turned off, so both refresh callbacks do nothing.
 */
package com.telrobex.stock.quote.widgets;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.telrobex.stock.quote.R;
import com.obrerix.ikvstockchart.LineHandler;
import com.obrerix.ikvstockchart.LineView;
import com.obrerix.ikvstockchart.compat.ViewUtils;
import com.obrerix.ikvstockchart.drawing.IndexHighlightDrawing;
import com.obrerix.ikvstockchart.drawing.VolumeDrawing;
import com.obrerix.ikvstockchart.drawing.VolumeYLabelDrawing;
import com.obrerix.ikvstockchart.entry.Entry;
import com.obrerix.ikvstockchart.entry.EntrySet;
import com.obrerix.ikvstockchart.entry.SizeColor;
import com.obrerix.ikvstockchart.entry.StockVolume;
import com.obrerix.ikvstockchart.marker.XAxisTextMarkerView;
import com.obrerix.ikvstockchart.marker.YAxisTextMarkerView;
import com.obrerix.ikvstockchart.render.TimeRender;

public class TimeChartView extends LineView implements LineHandler {

    public static final int DEFAULT_COUNT = 240;

    /**
     * One render instance is built with the view, configured once in initView and kept for the
     * view's whole life.
     */
    private final TimeRender renderTime = new TimeRender();

    /**
     * Holds every size, color and text the render and its parts draw with; it is built once from
     * the XML attributes and then adjusted from resources.
     */
    private SizeColor sizeColor;
    private StockVolume stockVolume;

    private int stockIndexViewHeight;
    private int stockMarkerViewHeight;

    /**
     * External receiver for gesture and highlight events; it stays null until callback is called,
     * and while it is null the events are dropped.
     */
    private LineHandler lineHandler;

    public TimeChartView(Context context) {
        this(context, null);
    }

    public TimeChartView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TimeChartView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs, defStyleAttr);
    }

    private void initView(Context context, AttributeSet attrs, int defStyleAttr) {

        Resources res = getResources();

        // Starts from the values the XML attributes give, then the lines below overwrite the
        // fields that should follow the app's resources rather than the layout.
        sizeColor = ViewUtils.getSizeColor(context, attrs, defStyleAttr);
        sizeColor.paddingRender = res.getDimensionPixelOffset(R.dimen.space5);
        sizeColor.paddingRight = 0;
        sizeColor.indexHeight = res.getDimensionPixelOffset(R.dimen.stock_quote_chart_index_height);
        sizeColor.xLabelViewHeight = res.getDimensionPixelOffset(R.dimen.stock_quote_chart_label_height);

        sizeColor.gridColor = res.getColor(R.color.stock_quote_chart_grid);
        sizeColor.gridSize = res.getDimensionPixelSize(R.dimen.stock_quote_chart_grid);
        sizeColor.axisColor = res.getColor(R.color.stock_quote_chart_axis);
        sizeColor.axisSize = res.getDimensionPixelSize(R.dimen.stock_quote_chart_grid);

        sizeColor.xLabelSize = res.getDimensionPixelSize(R.dimen.space9);
        sizeColor.xLabelColor = res.getColor(R.color.stock_normal);
        sizeColor.yLabelSize = res.getDimensionPixelSize(R.dimen.space9);
        sizeColor.yLabelColor = res.getColor(R.color.stock_normal);

        sizeColor.loadingText = res.getString(R.string.stock_quote_chart_loading);
        sizeColor.loadingTextSize = res.getDimensionPixelOffset(R.dimen.stock_quote_chart_text_loading);
        sizeColor.loadingTextColor = res.getColor(R.color.stock_none);
        sizeColor.errorText = res.getString(R.string.stock_quote_chart_error);
        sizeColor.errorTextSize = res.getDimensionPixelOffset(R.dimen.stock_quote_chart_text_loading);
        sizeColor.errorTextColor = res.getColor(R.color.stock_none);

        sizeColor.increasingColor = res.getColor(R.color.stock_sdk_rise);
        sizeColor.decreasingColor = res.getColor(R.color.stock_sdk_fall);
        sizeColor.neutralColor = res.getColor(R.color.stock_sdk_rise);

        sizeColor.markerTextColor = res.getColor(R.color.stock_quote_time_marker_text_color);
        sizeColor.markerBackgroundColor = res.getColor(R.color.stock_quote_chart_label_background);

        sizeColor.timePreviousColor = res.getColor(R.color.stock_quote_time_chart_previous_color);
        sizeColor.timeAverageColor = res.getColor(R.color.stock_quote_time_chart_average_color);
        sizeColor.timeShaderStart = res.getColor(R.color.stock_quote_time_chart_shader_start_color);
        sizeColor.timeShaderEnd = res.getColor(R.color.stock_quote_time_chart_shader_end_color);

        // markerTextSize is not set in this method, so it keeps the value on the object from
        // getSizeColor; for example, a 12 px text size gives a marker height of 24 px.
        stockMarkerViewHeight = (int) (sizeColor.markerTextSize * 2);
        // Both heights are read only after the SizeColor fields above are filled in, and they are
        // passed to the volume index and the two marker views below.
        stockIndexViewHeight = (int) (sizeColor.getIndexHeight());

        // The render gets the finished SizeColor before the index and markers are added to it.
        renderTime.configuration(sizeColor);
        // The volume index is given the index height and three drawings: the bars, their Y labels
        // and the highlight. It is then registered with the render.
        stockVolume = new StockVolume(stockIndexViewHeight);
        stockVolume.addDrawing(new VolumeDrawing());
        stockVolume.addDrawing(new VolumeYLabelDrawing());
        stockVolume.addDrawing(new IndexHighlightDrawing());
        renderTime.addIndex(stockVolume);
        renderTime.addMarkerView(new XAxisTextMarkerView(stockMarkerViewHeight));
        renderTime.addMarkerView(new YAxisTextMarkerView(stockMarkerViewHeight));

        // Edge refresh is off, which is why onLeftRefresh and onRightRefresh below have empty
        // bodies.
        setEnableLeftRefresh(false);
        setEnableRightRefresh(false);
        // The view handles its own line events, so the overrides below receive them and pass them
        // on to the handler set through callback.
        setLineHandler(this);
        setRender(renderTime);
        isRefreshing();
    }

    /**
     * A null set is ignored and the chart keeps showing its previous data. Otherwise the new set
     * is stored and the chart is told to redraw from it.
     */
    public void update(EntrySet entrySet) {
        if (entrySet == null) {
            return;
        }

        setEntrySet(entrySet);
        notifyDataSetChanged();
    }

    /**
     * Replaces any earlier handler. Passing null stops forwarding without unregistering the view
     * from itself.
     */
    public void callback(LineHandler handler) {
        lineHandler = handler;
    }

    @Override
    public void onLeftRefresh() {}

    @Override
    public void onRightRefresh() {}

    /**
     * This and the other three event methods forward only when a handler is set, passing the
     * arguments through unchanged.
     */
    @Override
    public void onSingleTap(MotionEvent e, float x, float y) {
        if (lineHandler != null) {
            lineHandler.onSingleTap(e, x, y);
        }
    }

    @Override
    public void onDoubleTap(MotionEvent e, float x, float y) {
        if (lineHandler != null) {
            lineHandler.onDoubleTap(e, x, y);
        }
    }

    @Override
    public void onHighlight(Entry entry, int index, float x, float y) {
        if (lineHandler != null) {
            lineHandler.onHighlight(entry, index, x, y);
        }
    }

    @Override
    public void onCancelHighlight() {
        if (lineHandler != null) {
            lineHandler.onCancelHighlight();
        }
    }
}
