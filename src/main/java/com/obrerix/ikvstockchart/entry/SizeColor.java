/*
 * Holds the sizes, colours, flags and texts that the chart renders, drawings, markers and views
 * read, as public fields with defaults, with getter and setter pairs for many of them.
 * AbstractRender keeps one instance through configuration(...) and returns it from
 * configuration(). TextMarkerView takes that instance in onInitMarkerView and reads its marker
 * fields on each draw, so a field change shows on the next draw without any listener. Colours are
 * packed ARGB ints as Android's Paint takes them, with the alpha byte first: 0xff... is opaque,
 * 0x33... mostly transparent and 0x00... fully transparent.
 */
package com.obrerix.ikvstockchart.entry;

import android.graphics.Paint;

import com.obrerix.ikvstockchart.align.XMarkerAlign;
import com.obrerix.ikvstockchart.align.YLabelAlign;
import com.obrerix.ikvstockchart.align.YMarkerAlign;

/**
 * 图表的大小和颜色配置。Sizes are in pixels. The defaults below are what ViewUtils.getSizeColor keeps
 * for an attribute left out of XML; the chart views then overwrite many of them from resources.
 * The public fields are read and written directly by the renders, drawings and views; the
 * accessors exist for the attributes ViewUtils reads.
 */
public class SizeColor {

    // 坐标轴与标签
    public float xLabelSize = 24f;
    /**
     * Opaque grey: alpha 0xff, then red, green and blue 0x8a each. yLabelColor, neutralColor and
     * most text colour fields hold the same value as separate fields.
     */
    public int xLabelColor = 0xff8a8a8a;
    public float xLabelViewHeight = 40f;
    public float yLabelSize = 24f;
    public int yLabelColor = 0xff8a8a8a;
    public YLabelAlign yLabelAlign = YLabelAlign.LEFT;
    public float axisSize = 2f;
    /**
     * axisColor and gridColor share 0xffe0e0e0 but are separate fields, so changing one leaves the
     * other as it was.
     */
    public int axisColor = 0xffe0e0e0;
    public float gridSize = 1f;
    public int gridColor = 0xffe0e0e0;
    /**
     * Two dash lengths in pixels, 8 each by default; neither has an accessor, so only a direct
     * field write changes them.
     */
    public float gridDashSpace = 8f;
    public float gridDashSpace1 = 8f;
    // 高亮与标记
    public float highlightSize = 2f;
    /**
     * highlightColor, markerBorderColor, timeLineColor, ma10Color and several other line colours
     * all hold 0xff4a90e2, each in its own field.
     */
    public int highlightColor = 0xff4a90e2;
    public float markerBorderSize = 2f;
    public int markerBorderColor = 0xff4a90e2;
    /**
     * TextMarkerView uses this twice: as the paint's text size, copied only in onInitMarkerView,
     * and as the horizontal padding in measureWidth, read on each call. With 24, a box is the
     * measured text width plus 24, which is 12 pixels on each side.
     */
    public float markerTextSize = 24f;
    public int markerTextColor = 0xffffffff;
    /**
     * Alpha 0xe6 is 230 of 255, so the marker box is about 90% opaque; drawBox fills with it
     * before stroking the border. It has no accessor.
     */
    public int markerBackgroundColor = 0xe62c2e3a;
    /**
     * XAxisTextMarkerView tests only for TOP, which puts the box at the top edge of the main area.
     * AUTO and any other value put the box's top on the area's bottom edge, so the box hangs below
     * the area.
     */
    public XMarkerAlign xMarkerAlign = XMarkerAlign.AUTO;
    /**
     * YAxisTextMarkerView uses the left edge for LEFT, and for AUTO when the touch x is right of
     * the area's centre, so the box sits across from the touch; any other value uses the right
     * edge.
     */
    public YMarkerAlign yMarkerAlign = YMarkerAlign.AUTO;
    // 分时线
    public float timeLineSize = 2f;
    public int timeLineColor = 0xff4a90e2;
    public int timeLineMaxCount = 240;
    public int timePreviousColor = 0xff8a8a8a;
    public int timeAverageColor = 0xfff5a623;
    /**
     * Both shader colours share timeLineColor's RGB and differ only in alpha: 0x66 (102 of 255)
     * against 0x00, which is fully transparent. Neither has an accessor.
     */
    public int timeShaderStart = 0x664a90e2;
    public int timeShaderEnd = 0x004a90e2;
    // 烛柱
    public float candleBorderSize = 2f;
    public float candleExtremumLabelSize = 22f;
    public int candleExtremumLableColor = 0xff8a8a8a;
    public float shadowSize = 2f;
    /**
     * moreBorderColor, moreNumberColor and macdHighlightTextColor hold the same value as this
     * field, and emptyBorderColor and emptyNumberColor the same value as decreasingColor. They are
     * copies, so changing this field does not recolour them.
     */
    public int increasingColor = 0xffe84a4a;
    public int decreasingColor = 0xff2ba84a;
    public int neutralColor = 0xff8a8a8a;
    /**
     * Paint.Style values; both directions default to FILL, and each can be set separately through
     * its setter.
     */
    public Paint.Style increasingStyle = Paint.Style.FILL;
    public Paint.Style decreasingStyle = Paint.Style.FILL;
    public float kPointXSpace = 0.1f;
    /**
     * AbstractRender.calculateVisibleCount divides this by 1.5 raised to the zoom level, rounds,
     * and keeps at least 1. Level 0 shows 52 items, level 1 shows round(52 / 1.5) = 35, and level
     * −1 shows round(52 × 1.5) = 78.
     */
    public int portraitDefaultVisibleCount = 52;
    /**
     * zoomIn refuses once the zoom level reaches this value. With 3, the narrowest view is 52 /
     * 3.375 ≈ 15.4, rounded to 15 items; a value of 0 stops any zoom in.
     */
    public int zoomInTimes = 3;
    /**
     * zoomOut refuses once the negated level reaches this value. Each allowed step out multiplies
     * the visible count by 1.5, and a value of 0 stops any zoom out.
     */
    public int zoomOutTimes = 3;
    // 指标线
    public boolean showMA = true;
    public boolean showBOLL = false;
    public float maLineSize = 2f;
    public int ma5Color = 0xfff5a623;
    public int ma10Color = 0xff4a90e2;
    public int ma20Color = 0xffbd10e0;
    public float bollLineSize = 2f;
    public int bollMidLineColor = 0xfff5a623;
    public int bollUpperLineColor = 0xff4a90e2;
    public int bollLowerLineColor = 0xffbd10e0;
    public float kdjLineSize = 2f;
    public int kdjKLineColor = 0xfff5a623;
    public int kdjDLineColor = 0xff4a90e2;
    public int kdjJLineColor = 0xffbd10e0;
    public float macdLineSize = 2f;
    public int macdHighlightTextColor = 0xffe84a4a;
    public int deaLineColor = 0xff4a90e2;
    public int diffLineColor = 0xfff5a623;
    public float rsiLineSize = 2f;
    public int rsi1LineColor = 0xfff5a623;
    public int rsi2LineColor = 0xff4a90e2;
    public int rsi3LineColor = 0xffbd10e0;
    // 指标文本
    public float indexTextSize = 22f;
    public float maTextSize = 22f;
    public int maTextColor = 0xff8a8a8a;
    public float bollTextSize = 22f;
    public int bollTextColor = 0xff8a8a8a;
    public float kdjTextSize = 22f;
    public int kdjTextColor = 0xff8a8a8a;
    public float macdTextSize = 22f;
    public int macdTextColor = 0xff8a8a8a;
    public float rsiTextSize = 22f;
    public int rsiTextColor = 0xff8a8a8a;
    // 加载与错误
    public float loadingTextSize = 32f;
    public int loadingTextColor = 0xff8a8a8a;
    /**
     * The default texts are in Chinese. setLoadingText and setErrorText replace them, and the
     * setters store null without a check.
     */
    public String loadingText = "加载中…";
    public float errorTextSize = 32f;
    public int errorTextColor = 0xff8a8a8a;
    public String errorText = "暂无数据";
    // 布局
    public float paddingRender = 0f;
    public float paddingRight = 0f;
    public float indexHeight = 200f;
    // 策略目标价
    public float targetTextSize = 24f;
    public int targetColor = 0xffffffff;
    // 收益曲线
    public float earningLineSize = 3f;
    public int earningColor1 = 0xffe84a4a;
    public int earningColor2 = 0xff4a90e2;
    // 辅助标签线（预警、多、空）
    public float assistantBorderSize = 2f;
    public float assistantCornerSize = 6f;
    public float assistantSpaceSize = 4f;
    public boolean warningShow = true;
    public String warningLabel = "预警";
    public float warningLineSize = 2f;
    public int warningBorderColor = 0xfff5a623;
    /**
     * Each of the three label kinds pairs an opaque border colour with a solid colour of the same
     * RGB at alpha 0x33, which is 51 of 255, about 20% opaque. Changing a border colour does not
     * change its solid colour.
     */
    public int warningSolidColor = 0x33f5a623;
    public boolean moreShow = true;
    public float moreLineSize = 2f;
    public int moreBorderColor = 0xffe84a4a;
    public int moreSolidColor = 0x33e84a4a;
    public int morePriceColor = 0xff8a8a8a;
    public int moreNumberColor = 0xffe84a4a;
    public boolean emptyShow = true;
    public float emptyLineSize = 2f;
    public int emptyBorderColor = 0xff2ba84a;
    public int emptySolidColor = 0x332ba84a;
    public int emptyPriceColor = 0xff8a8a8a;
    public int emptyNumberColor = 0xff2ba84a;

    /**
     * Each setter writes its argument straight into the public field with no range or null check,
     * so calling it is the same as assigning the field. A negative size or a zero count goes
     * through unchanged.
     */
    public float getXLabelSize() { return xLabelSize; }
    public void setXLabelSize(float xLabelSize) { this.xLabelSize = xLabelSize; }
    public int getXLabelColor() { return xLabelColor; }
    public void setXLabelColor(int xLabelColor) { this.xLabelColor = xLabelColor; }
    public float getXLabelViewHeight() { return xLabelViewHeight; }
    public void setXLabelViewHeight(float xLabelViewHeight) { this.xLabelViewHeight = xLabelViewHeight; }
    public float getYLabelSize() { return yLabelSize; }
    public void setYLabelSize(float yLabelSize) { this.yLabelSize = yLabelSize; }
    public int getYLabelColor() { return yLabelColor; }
    public void setYLabelColor(int yLabelColor) { this.yLabelColor = yLabelColor; }
    public YLabelAlign getYLabelAlign() { return yLabelAlign; }
    public void setYLabelAlign(YLabelAlign yLabelAlign) { this.yLabelAlign = yLabelAlign; }
    public float getAxisSize() { return axisSize; }
    public void setAxisSize(float axisSize) { this.axisSize = axisSize; }
    public int getAxisColor() { return axisColor; }
    public void setAxisColor(int axisColor) { this.axisColor = axisColor; }
    public float getGridSize() { return gridSize; }
    public void setGridSize(float gridSize) { this.gridSize = gridSize; }
    public int getGridColor() { return gridColor; }
    public void setGridColor(int gridColor) { this.gridColor = gridColor; }
    public float getHighlightSize() { return highlightSize; }
    public void setHighlightSize(float highlightSize) { this.highlightSize = highlightSize; }
    public int getHighlightColor() { return highlightColor; }
    public void setHighlightColor(int highlightColor) { this.highlightColor = highlightColor; }
    public float getMarkerBorderSize() { return markerBorderSize; }
    public void setMarkerBorderSize(float markerBorderSize) { this.markerBorderSize = markerBorderSize; }
    public int getMarkerBorderColor() { return markerBorderColor; }
    public void setMarkerBorderColor(int markerBorderColor) { this.markerBorderColor = markerBorderColor; }
    public float getMarkerTextSize() { return markerTextSize; }
    public void setMarkerTextSize(float markerTextSize) { this.markerTextSize = markerTextSize; }
    public int getMarkerTextColor() { return markerTextColor; }
    public void setMarkerTextColor(int markerTextColor) { this.markerTextColor = markerTextColor; }
    public XMarkerAlign getXMarkerAlign() { return xMarkerAlign; }
    public void setXMarkerAlign(XMarkerAlign xMarkerAlign) { this.xMarkerAlign = xMarkerAlign; }
    public YMarkerAlign getYMarkerAlign() { return yMarkerAlign; }
    /**
     * Null is stored as is. YAxisTextMarkerView then falls to the right edge, since null equals
     * neither LEFT nor AUTO; a null xMarkerAlign likewise counts as not TOP and places the box at
     * the bottom.
     */
    public void setYMarkerAlign(YMarkerAlign yMarkerAlign) { this.yMarkerAlign = yMarkerAlign; }
    public float getTimeLineSize() { return timeLineSize; }
    public void setTimeLineSize(float timeLineSize) { this.timeLineSize = timeLineSize; }
    public int getTimeLineColor() { return timeLineColor; }
    public void setTimeLineColor(int timeLineColor) { this.timeLineColor = timeLineColor; }
    public int getTimeLineMaxCount() { return timeLineMaxCount; }
    public void setTimeLineMaxCount(int timeLineMaxCount) { this.timeLineMaxCount = timeLineMaxCount; }
    public float getCandleBorderSize() { return candleBorderSize; }
    public void setCandleBorderSize(float candleBorderSize) { this.candleBorderSize = candleBorderSize; }
    public float getCandleExtremumLabelSize() { return candleExtremumLabelSize; }
    public void setCandleExtremumLabelSize(float candleExtremumLabelSize) { this.candleExtremumLabelSize = candleExtremumLabelSize; }
    /**
     * The getter and setter keep the field's spelling, Lable, so callers must use that spelling.
     */
    public int getCandleExtremumLableColor() { return candleExtremumLableColor; }
    public void setCandleExtremumLableColor(int candleExtremumLableColor) { this.candleExtremumLableColor = candleExtremumLableColor; }
    public float getShadowSize() { return shadowSize; }
    public void setShadowSize(float shadowSize) { this.shadowSize = shadowSize; }
    public int getIncreasingColor() { return increasingColor; }
    public void setIncreasingColor(int increasingColor) { this.increasingColor = increasingColor; }
    public int getDecreasingColor() { return decreasingColor; }
    public void setDecreasingColor(int decreasingColor) { this.decreasingColor = decreasingColor; }
    public int getNeutralColor() { return neutralColor; }
    public void setNeutralColor(int neutralColor) { this.neutralColor = neutralColor; }
    public Paint.Style getIncreasingStyle() { return increasingStyle; }
    public void setIncreasingStyle(Paint.Style increasingStyle) { this.increasingStyle = increasingStyle; }
    public Paint.Style getDecreasingStyle() { return decreasingStyle; }
    public void setDecreasingStyle(Paint.Style decreasingStyle) { this.decreasingStyle = decreasingStyle; }
    /**
     * calculateVisibleCount reads this field only when the render is given an entry set or applies
     * a zoom step, so a new value takes effect at one of those points.
     */
    public int getPortraitDefaultVisibleCount() { return portraitDefaultVisibleCount; }
    public void setPortraitDefaultVisibleCount(int portraitDefaultVisibleCount) { this.portraitDefaultVisibleCount = portraitDefaultVisibleCount; }
    /**
     * AbstractRender reads both limits on each zoomIn and zoomOut call. Lowering a limit below the
     * current level keeps the current zoom and only blocks further steps in that direction.
     */
    public int getZoomInTimes() { return zoomInTimes; }
    public void setZoomInTimes(int zoomInTimes) { this.zoomInTimes = zoomInTimes; }
    public int getZoomOutTimes() { return zoomOutTimes; }
    public void setZoomOutTimes(int zoomOutTimes) { this.zoomOutTimes = zoomOutTimes; }
    public float getMaLineSize() { return maLineSize; }
    public void setMaLineSize(float maLineSize) { this.maLineSize = maLineSize; }
    public int getMa5Color() { return ma5Color; }
    public void setMa5Color(int ma5Color) { this.ma5Color = ma5Color; }
    public int getMa10Color() { return ma10Color; }
    public void setMa10Color(int ma10Color) { this.ma10Color = ma10Color; }
    public int getMa20Color() { return ma20Color; }
    public void setMa20Color(int ma20Color) { this.ma20Color = ma20Color; }
    public float getBollLineSize() { return bollLineSize; }
    public void setBollLineSize(float bollLineSize) { this.bollLineSize = bollLineSize; }
    public int getBollMidLineColor() { return bollMidLineColor; }
    public void setBollMidLineColor(int bollMidLineColor) { this.bollMidLineColor = bollMidLineColor; }
    public int getBollUpperLineColor() { return bollUpperLineColor; }
    public void setBollUpperLineColor(int bollUpperLineColor) { this.bollUpperLineColor = bollUpperLineColor; }
    public int getBollLowerLineColor() { return bollLowerLineColor; }
    public void setBollLowerLineColor(int bollLowerLineColor) { this.bollLowerLineColor = bollLowerLineColor; }
    public float getKdjLineSize() { return kdjLineSize; }
    public void setKdjLineSize(float kdjLineSize) { this.kdjLineSize = kdjLineSize; }
    public int getKdjKLineColor() { return kdjKLineColor; }
    public void setKdjKLineColor(int kdjKLineColor) { this.kdjKLineColor = kdjKLineColor; }
    public int getKdjDLineColor() { return kdjDLineColor; }
    public void setKdjDLineColor(int kdjDLineColor) { this.kdjDLineColor = kdjDLineColor; }
    public int getKdjJLineColor() { return kdjJLineColor; }
    public void setKdjJLineColor(int kdjJLineColor) { this.kdjJLineColor = kdjJLineColor; }
    public float getMacdLineSize() { return macdLineSize; }
    public void setMacdLineSize(float macdLineSize) { this.macdLineSize = macdLineSize; }
    public int getMacdHighlightTextColor() { return macdHighlightTextColor; }
    public void setMacdHighlightTextColor(int macdHighlightTextColor) { this.macdHighlightTextColor = macdHighlightTextColor; }
    public int getDeaLineColor() { return deaLineColor; }
    public void setDeaLineColor(int deaLineColor) { this.deaLineColor = deaLineColor; }
    public int getDiffLineColor() { return diffLineColor; }
    public void setDiffLineColor(int diffLineColor) { this.diffLineColor = diffLineColor; }
    public float getRsiLineSize() { return rsiLineSize; }
    public void setRsiLineSize(float rsiLineSize) { this.rsiLineSize = rsiLineSize; }
    public int getRsi1LineColor() { return rsi1LineColor; }
    public void setRsi1LineColor(int rsi1LineColor) { this.rsi1LineColor = rsi1LineColor; }
    public int getRsi2LineColor() { return rsi2LineColor; }
    public void setRsi2LineColor(int rsi2LineColor) { this.rsi2LineColor = rsi2LineColor; }
    public int getRsi3LineColor() { return rsi3LineColor; }
    public void setRsi3LineColor(int rsi3LineColor) { this.rsi3LineColor = rsi3LineColor; }
    public float getMaTextSize() { return maTextSize; }
    public void setMaTextSize(float maTextSize) { this.maTextSize = maTextSize; }
    public int getMaTextColor() { return maTextColor; }
    public void setMaTextColor(int maTextColor) { this.maTextColor = maTextColor; }
    public float getBollTextSize() { return bollTextSize; }
    public void setBollTextSize(float bollTextSize) { this.bollTextSize = bollTextSize; }
    public int getBollTextColor() { return bollTextColor; }
    public void setBollTextColor(int bollTextColor) { this.bollTextColor = bollTextColor; }
    public float getKdjTextSize() { return kdjTextSize; }
    public void setKdjTextSize(float kdjTextSize) { this.kdjTextSize = kdjTextSize; }
    public int getKdjTextColor() { return kdjTextColor; }
    public void setKdjTextColor(int kdjTextColor) { this.kdjTextColor = kdjTextColor; }
    public float getMacdTextSize() { return macdTextSize; }
    public void setMacdTextSize(float macdTextSize) { this.macdTextSize = macdTextSize; }
    public int getMacdTextColor() { return macdTextColor; }
    public void setMacdTextColor(int macdTextColor) { this.macdTextColor = macdTextColor; }
    public float getRsiTextSize() { return rsiTextSize; }
    public void setRsiTextSize(float rsiTextSize) { this.rsiTextSize = rsiTextSize; }
    public int getRsiTextColor() { return rsiTextColor; }
    public void setRsiTextColor(int rsiTextColor) { this.rsiTextColor = rsiTextColor; }
    public float getLoadingTextSize() { return loadingTextSize; }
    public void setLoadingTextSize(float loadingTextSize) { this.loadingTextSize = loadingTextSize; }
    public int getLoadingTextColor() { return loadingTextColor; }
    public void setLoadingTextColor(int loadingTextColor) { this.loadingTextColor = loadingTextColor; }
    public String getLoadingText() { return loadingText; }
    public void setLoadingText(String loadingText) { this.loadingText = loadingText; }
    public float getErrorTextSize() { return errorTextSize; }
    public void setErrorTextSize(float errorTextSize) { this.errorTextSize = errorTextSize; }
    public int getErrorTextColor() { return errorTextColor; }
    public void setErrorTextColor(int errorTextColor) { this.errorTextColor = errorTextColor; }
    public String getErrorText() { return errorText; }
    public void setErrorText(String errorText) { this.errorText = errorText; }
    /**
     * This field has a getter but no setter, as do targetTextSize and targetColor.
     */
    public float getIndexHeight() { return indexHeight; }
    public float getTargetTextSize() { return targetTextSize; }
    public int getTargetColor() { return targetColor; }
}
