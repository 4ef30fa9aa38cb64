/*
 * Static helpers that convert between dp and pixels using the display density, and that build a
 * SizeColor chart style from XML attributes. getSizeColor starts from a new SizeColor, so each
 * value stays at its default unless a matching LineView attribute overrides it. Sizes come back in
 * pixels, colours as ARGB ints, and enum-like attributes as ordinals mapped onto their Java enums.
 * The TypedArray is recycled before the result is returned, so the caller gets a plain object that
 * no longer depends on the resources.
 */
package com.obrerix.ikvstockchart.compat;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.obrerix.ikvstockchart.R;
import com.obrerix.ikvstockchart.align.XMarkerAlign;
import com.obrerix.ikvstockchart.align.YLabelAlign;
import com.obrerix.ikvstockchart.align.YMarkerAlign;
import com.obrerix.ikvstockchart.entry.SizeColor;

public class ViewUtils {

    /**
     * dp转px
     */
    public static int dpTopx(Context context, float dp) {
        // density is the pixels-per-dp factor (1.0 at 160 dpi). It is read on every call rather
        // than cached, so a configuration change takes effect on the next call.
        float density = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds non-negative results to the nearest integer: 10 dp
        // at density 2.75 gives 27.5 + 0.5 = 28.0, so 28, and 10 dp at 1.5 gives 15.5, so 15. For
        // negative input the cast truncates toward zero, so -10 dp at 2.75 gives -27.5 + 0.5 =
        // -27.0, so -27.
        return (int) (dp * density + 0.5f);
    }

    /**
     * px转dp
     */
    public static int pxTodp(Context context, float px) {
        // This is the inverse of dpTopx, but each direction rounds on its own, so a round trip can
        // shift by one: 2 dp at density 0.75 becomes 2 px, and 2 px comes back as 2.67 + 0.5,
        // which gives 3 dp.
        float density = context.getResources().getDisplayMetrics().density;
        // Example: 31 px at density 2 gives 15.5 + 0.5 = 16.0, so 16 dp.
        return (int) (px / density + 0.5f);
    }

    /**
     * 获取颜色大小
     */
    public static SizeColor getSizeColor(Context context, AttributeSet attrs, int defStyle
    ) {
        // Values are resolved from the XML attrs first, then the defaults. The same int is passed
        // as both defStyleAttr and defStyleRes, so it is looked up as a theme attribute and as a
        // style resource; 0 turns off both fallbacks.
        TypedArray a = context.getTheme().obtainStyledAttributes(attrs, R.styleable.LineView, defStyle, defStyle);
        // The fresh object's own field values are the fallback for every read below, so an
        // attribute that is set nowhere keeps the SizeColor default.
        SizeColor sizeColor = new SizeColor();
        try {
            // getDimension returns pixels already scaled from the attribute's unit, so size fields
            // hold pixels and need no dpTopx call.
            sizeColor.setXLabelSize(a.getDimension(R.styleable.LineView_xLabelSize, sizeColor.getXLabelSize())); // X轴标签的字体大小
            sizeColor.setXLabelColor(a.getColor(R.styleable.LineView_xLabelColor, sizeColor.getXLabelColor())); // X轴标签的字体颜色

            sizeColor.setXLabelViewHeight(a.getDimension(R.styleable.LineView_xLabelViewHeight, sizeColor.getXLabelViewHeight())); // X轴标签的高度

            sizeColor.setYLabelSize(a.getDimension(R.styleable.LineView_yLabelSize, sizeColor.getYLabelSize())); // Y轴标签的字体大小
            sizeColor.setYLabelColor(a.getColor(R.styleable.LineView_yLabelColor, sizeColor.getYLabelColor())); // Y轴标签的字体颜色
            // Enum attributes are read as integers and used as indexes into values(), so each XML
            // integer must equal the constant's ordinal. An integer outside 0 to values().length -
            // 1 throws ArrayIndexOutOfBoundsException inside the try, and the finally still
            // recycles the array. The fallback here is LEFT's ordinal, not the SizeColor default.
            int ordinal_y_label_align = a.getInteger(R.styleable.LineView_yLabelAlign, YLabelAlign.LEFT.ordinal());
            sizeColor.setYLabelAlign(YLabelAlign.values()[ordinal_y_label_align]); // Y轴标签的对齐方式

            sizeColor.setAxisSize(a.getDimension(R.styleable.LineView_axisSize, sizeColor.getAxisSize())); // X轴和Y轴的线的大小
            sizeColor.setAxisColor(a.getColor(R.styleable.LineView_axisColor, sizeColor.getAxisColor())); // X轴和Y轴的线的颜色

            sizeColor.setGridSize(a.getDimension(R.styleable.LineView_gridSize, sizeColor.getGridSize())); // 网格线的大小
            sizeColor.setGridColor(a.getColor(R.styleable.LineView_gridColor, sizeColor.getGridColor())); // 网格线的颜色

            sizeColor.setHighlightSize(a.getDimension(R.styleable.LineView_highlightSize, sizeColor.getHighlightSize())); // 高亮线的大小
            sizeColor.setHighlightColor(a.getColor(R.styleable.LineView_highlightColor, sizeColor.getHighlightColor())); // 高亮线的颜色

            sizeColor.setMarkerBorderSize(a.getDimension(R.styleable.LineView_markerBorderSize, sizeColor.getMarkerBorderSize())); // 标记的边框的大小
            sizeColor.setMarkerBorderColor(a.getColor(R.styleable.LineView_markerBorderColor, sizeColor.getMarkerBorderColor())); // 标记的边框的颜色

            sizeColor.setMarkerTextSize(a.getDimension(R.styleable.LineView_markerTextSize, sizeColor.getMarkerTextSize())); // 标记的文字的的字体的大小
            sizeColor.setMarkerTextColor(a.getColor(R.styleable.LineView_markerTextColor, sizeColor.getMarkerTextColor())); // 标记的文字的的字体的颜色

            // When the attribute is unset this falls back to AUTO by ordinal, whatever SizeColor's
            // own default is; the Y marker below does the same.
            int ordinal_x_marker_align = a.getInteger(R.styleable.LineView_xMarkerAlign, XMarkerAlign.AUTO.ordinal());
            sizeColor.setXMarkerAlign(XMarkerAlign.values()[ordinal_x_marker_align]); // X轴标记的对齐方式

            int ordinal_y_marker_align = a.getInteger(R.styleable.LineView_yMarkerAlign, YMarkerAlign.AUTO.ordinal());
            sizeColor.setYMarkerAlign(YMarkerAlign.values()[ordinal_y_marker_align]); // Y轴标记的对齐方式

            sizeColor.setTimeLineSize(a.getDimension(R.styleable.LineView_timeLineSize, sizeColor.getTimeLineSize())); // 时间线的大小
            sizeColor.setTimeLineColor(a.getColor(R.styleable.LineView_timeLineColor, sizeColor.getTimeLineColor())); // 时间线的颜色
            // The count is read as an integer with no range check, so zero or negative values
            // reach SizeColor as written.
            sizeColor.setTimeLineMaxCount(a.getInteger(R.styleable.LineView_timeLineMaxCount, sizeColor.getTimeLineMaxCount())); // 时间线的最大数量

            sizeColor.setCandleBorderSize(a.getDimension(R.styleable.LineView_candleBorderSize, sizeColor.getCandleBorderSize())); // 烛柱边框大小

            sizeColor.setCandleExtremumLabelSize(a.getDimension(R.styleable.LineView_candleExtremumLabelSize, sizeColor.getCandleExtremumLabelSize())); // 烛柱当前区域极值文字的标签大小
            sizeColor.setCandleExtremumLableColor(a.getColor(R.styleable.LineView_candleExtremumLableColor, sizeColor.getCandleExtremumLableColor())); // 烛柱当前区域极值文字的标签颜色

            sizeColor.setShadowSize(a.getDimension(R.styleable.LineView_shadowSize, sizeColor.getShadowSize())); // 烛柱中线大小
            sizeColor.setIncreasingColor(a.getColor(R.styleable.LineView_increasingColor, sizeColor.getIncreasingColor())); // 烛柱上涨颜色
            sizeColor.setDecreasingColor(a.getColor(R.styleable.LineView_decreasingColor, sizeColor.getDecreasingColor())); // 烛柱下跌颜色
            sizeColor.setNeutralColor(a.getColor(R.styleable.LineView_neutralColor, sizeColor.getNeutralColor())); // 烛柱中性颜色


            // The visible count and both zoom step counts are likewise stored as read, with no
            // bounds checks here.
            sizeColor.setPortraitDefaultVisibleCount(a.getInteger(R.styleable.LineView_portraitDefaultVisibleCount, sizeColor.getPortraitDefaultVisibleCount())); // 默认显示烛柱的数量
            sizeColor.setZoomInTimes(a.getInteger(R.styleable.LineView_zoomInTimes, sizeColor.getZoomInTimes())); // 放大的次数
            sizeColor.setZoomOutTimes(a.getInteger(R.styleable.LineView_zoomOutTimes, sizeColor.getZoomOutTimes())); // 缩小的次数

            // Paint.Style ordinals are FILL 0, STROKE 1 and FILL_AND_STROKE 2, so the attribute
            // must hold one of these. The fallback is always FILL, both here and for the
            // decreasing style.
            int ordinal_increasing_style = a.getInteger(R.styleable.LineView_increasingStyle, Paint.Style.FILL.ordinal()); // 烛柱上涨样式
            sizeColor.setIncreasingStyle(Paint.Style.values()[ordinal_increasing_style]);

            int ordinal_decreasing_style = a.getInteger(R.styleable.LineView_decreasingStyle, Paint.Style.FILL.ordinal()); // 烛柱下跌样式
            sizeColor.setDecreasingStyle(Paint.Style.values()[ordinal_decreasing_style]);

            sizeColor.setMaLineSize(a.getDimension(R.styleable.LineView_maLineSize, sizeColor.getMaLineSize())); // MA指标线的粗细
            sizeColor.setMa5Color(a.getColor(R.styleable.LineView_ma5Color, sizeColor.getMa5Color())); // MA指标5日线的颜色
            sizeColor.setMa10Color(a.getColor(R.styleable.LineView_ma10Color, sizeColor.getMa10Color())); // MA指标10日线的颜色
            sizeColor.setMa20Color(a.getColor(R.styleable.LineView_ma20Color, sizeColor.getMa20Color())); // MA指标20日线的颜色

            sizeColor.setBollLineSize(a.getDimension(R.styleable.LineView_bollLineSize, sizeColor.getBollLineSize())); // BOLL指标线的粗细
            sizeColor.setBollMidLineColor(a.getColor(R.styleable.LineView_bollMidLineColor, sizeColor.getBollMidLineColor())); // BOLL指标中轨线的颜色
            sizeColor.setBollUpperLineColor(a.getColor(R.styleable.LineView_bollUpperLineColor, sizeColor.getBollUpperLineColor())); // BOLL指标上轨线的颜色
            sizeColor.setBollLowerLineColor(a.getColor(R.styleable.LineView_bollLowerLineColor, sizeColor.getBollLowerLineColor())); // BOLL指标下轨线的颜色

            sizeColor.setKdjLineSize(a.getDimension(R.styleable.LineView_kdjLineSize, sizeColor.getKdjLineSize())); // KDJ指标线的粗细
            sizeColor.setKdjKLineColor(a.getColor(R.styleable.LineView_kdjKLineColor, sizeColor.getKdjKLineColor())); // KDJ指标K线的颜色
            sizeColor.setKdjDLineColor(a.getColor(R.styleable.LineView_kdjDLineColor, sizeColor.getKdjDLineColor())); // KDJ指标D线的颜色
            sizeColor.setKdjJLineColor(a.getColor(R.styleable.LineView_kdjJLineColor, sizeColor.getKdjJLineColor())); // KDJ指标J线的颜色

            sizeColor.setMacdLineSize(a.getDimension(R.styleable.LineView_macdLineSize, sizeColor.getMacdLineSize())); // MACD指标线的粗细
            sizeColor.setMacdHighlightTextColor(a.getColor(R.styleable.LineView_macdHighlightTextColor, sizeColor.getMacdHighlightTextColor())); // MACD指标的高亮文本颜色
            sizeColor.setDeaLineColor(a.getColor(R.styleable.LineView_deaLineColor, sizeColor.getDeaLineColor())); // MACD指标DEA线的颜色
            sizeColor.setDiffLineColor(a.getColor(R.styleable.LineView_diffLineColor, sizeColor.getDiffLineColor())); // MACD指标DIFF线的颜色

            sizeColor.setRsiLineSize(a.getDimension(R.styleable.LineView_rsiLineSize, sizeColor.getRsiLineSize())); // RSI指标线的粗细
            sizeColor.setRsi1LineColor(a.getColor(R.styleable.LineView_rsi1LineColor, sizeColor.getRsi1LineColor())); // RSI指标第一条线的颜色
            sizeColor.setRsi2LineColor(a.getColor(R.styleable.LineView_rsi2LineColor, sizeColor.getRsi2LineColor())); // RSI指标第二条线的颜色
            sizeColor.setRsi3LineColor(a.getColor(R.styleable.LineView_rsi3LineColor, sizeColor.getRsi3LineColor())); // RSI指标第三条线的颜色

            sizeColor.setMaTextSize(a.getDimension(R.styleable.LineView_maTextSize, sizeColor.getMaTextSize())); // MA指标文本的大小
            sizeColor.setMaTextColor(a.getColor(R.styleable.LineView_maTextColor, sizeColor.getMaTextColor())); // MA指标文本的颜色

            sizeColor.setBollTextSize(a.getDimension(R.styleable.LineView_bollTextSize, sizeColor.getBollTextSize())); // BOLL指标文本的大小
            sizeColor.setBollTextColor(a.getColor(R.styleable.LineView_bollTextColor, sizeColor.getBollTextColor())); // BOLL指标文本的颜色

            sizeColor.setKdjTextSize(a.getDimension(R.styleable.LineView_kdjTextSize, sizeColor.getKdjTextSize())); // KDJ指标文本的大小
            sizeColor.setKdjTextColor(a.getColor(R.styleable.LineView_kdjTextColor, sizeColor.getKdjTextColor())); // KDJ指标文本的颜色

            sizeColor.setMacdTextSize(a.getDimension(R.styleable.LineView_macdTextSize, sizeColor.getMacdTextSize())); // MACD指标文本的大小
            sizeColor.setMacdTextColor(a.getColor(R.styleable.LineView_macdTextColor, sizeColor.getMacdTextColor())); // MACD指标文本的颜色

            sizeColor.setRsiTextSize(a.getDimension(R.styleable.LineView_rsiTextSize, sizeColor.getRsiTextSize())); // RSI指标文本的大小
            sizeColor.setRsiTextColor(a.getColor(R.styleable.LineView_rsiTextColor, sizeColor.getRsiTextColor())); // RSI指标文本的颜色

            sizeColor.setLoadingTextSize(a.getDimension(R.styleable.LineView_loadingTextSize, sizeColor.getLoadingTextSize())); // 加载文本的大小
            sizeColor.setLoadingTextColor(a.getColor(R.styleable.LineView_loadingTextColor, sizeColor.getLoadingTextColor())); // 加载文本的颜色

            // getString returns null when the attribute is absent. TextUtils.isEmpty treats null
            // and "" alike, so a missing or blank attribute keeps the default loading text instead
            // of clearing it.
            String carryText = a.getString(R.styleable.LineView_loadingText); // 读取定制的加载字符串
            if (!TextUtils.isEmpty(carryText))
                sizeColor.setLoadingText(carryText); // 如果字符串不为空，则将该字符串赋值给当前加载自定义字符串

            sizeColor.setErrorTextSize(a.getDimension(R.styleable.LineView_errorTextSize, sizeColor.getErrorTextSize())); // 错误文本的大小
            sizeColor.setErrorTextColor(a.getColor(R.styleable.LineView_errorTextColor, sizeColor.getErrorTextColor())); // 错误文本的颜色

            // The same rule applies here: a missing or empty errorText leaves the default error
            // text in place.
            String errorText = a.getString(R.styleable.LineView_errorText); // 读取定制的错误字符串
            if (!TextUtils.isEmpty(errorText))
                sizeColor.setErrorText(errorText); // 如果字符串不为空，则将该字符串赋值给当前自定义字符串


        } finally {
            // Because it sits in finally, the array is recycled even when an enum lookup throws.
            // Nothing reads from a after this point, so sizeColor is complete on its own.
            a.recycle(); // 使用完需回收TypedArray
        }
        return sizeColor;
    }
}
