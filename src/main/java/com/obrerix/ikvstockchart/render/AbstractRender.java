package com.obrerix.ikvstockchart.render;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.RectF;

import com.obrerix.ikvstockchart.entry.EntrySet;
import com.obrerix.ikvstockchart.entry.SizeColor;

/**
 * 图形渲染器的基类：数据集、配置、视图区域，以及把数据坐标 (下标, 数值) 映射到屏幕的矩阵。
 * <p>
 * The main matrix is value, then touch, then offset: the value matrix maps a value onto the height
 * of the drawing area (x stays the data index), the touch matrix scales x to the width of one item
 * and scrolls it, and the offset matrix moves the result to the area's corner. The scroll offset is
 * counted in pixels from the newest data, so 0 shows the last entry at the right edge and
 * getMaxScrollOffset shows the first at the left; data put in front of the list keeps what is seen.
 */
public abstract class AbstractRender {

    /**
     * 每次缩放可见数量变化的倍数
     */
    private static final float ZOOM_FACTOR = 1.5f;

    protected EntrySet entrySet;
    protected SizeColor sizeColor = new SizeColor();

    protected boolean highlight;
    /**
     * 高亮点的屏幕坐标
     */
    protected final float[] highlightPoint = new float[2];

    protected int currentVisibleCount;

    private final RectF viewRect = new RectF();

    private final Matrix matrixValue = new Matrix();
    private final Matrix matrixTouch = new Matrix();
    private final Matrix matrixOffset = new Matrix();
    private final Matrix matrixMain = new Matrix();
    private final Matrix matrixInvert = new Matrix();

    private float extremumYScale = 1f;

    /**
     * 烛柱两侧的空隙，占一个位置宽度的比例
     */
    private float currentItemSpace;

    private boolean zoomEnable;
    /**
     * 放大为正，缩小为负
     */
    private int zoomTimes;

    private float touchWidth;
    private int touchCount;
    private float itemWidth;
    private float scrollOffset;
    private float maxScrollOffset;

    public void configuration(SizeColor sizeColor) {
        this.sizeColor = sizeColor;
    }

    public SizeColor configuration() {
        return sizeColor;
    }

    /**
     * LineView 的绘制区域变化时调用
     */
    public void setViewRect(RectF rect) {
        viewRect.set(rect);
        onViewRect(viewRect);
    }

    public void setEntrySet(EntrySet entrySet) {
        this.entrySet = entrySet;
        currentVisibleCount = calculateVisibleCount(viewRect);
    }

    public EntrySet getEntrySet() {
        return entrySet;
    }

    public int getCurrentVisibleCount() {
        return currentVisibleCount;
    }

    public float getMaxScrollOffset() {
        return maxScrollOffset;
    }

    public float getScrollOffset() {
        return scrollOffset;
    }

    /**
     * 滚动到距最新数据 offset 像素的位置，限制在 [0, getMaxScrollOffset()]
     */
    public void setScrollOffset(float offset) {
        scrollOffset = Math.max(0, Math.min(offset, maxScrollOffset));
        postMatrixTouch(touchWidth, touchCount);
    }

    /**
     * 拖动 deltaX 像素，向右为正，看更早的数据
     */
    public void scroll(float deltaX) {
        setScrollOffset(scrollOffset + deltaX);
    }

    /**
     * 向 deltaX 方向拖动是否还能移动
     */
    public boolean canDragging(float deltaX) {
        if (entrySet == null || entrySet.getEntryList().isEmpty()) {
            return false;
        }
        return deltaX > 0 ? scrollOffset < maxScrollOffset : scrollOffset > 0;
    }

    public boolean canZoom() {
        return zoomEnable;
    }

    public void canZoom(boolean zoomEnable) {
        this.zoomEnable = zoomEnable;
    }

    /**
     * 放大一级，最多 zoomInTimes 级；返回是否有变化
     */
    public boolean zoomIn() {
        if (zoomTimes >= sizeColor.zoomInTimes) {
            return false;
        }
        zoomTimes++;
        applyZoom();
        return true;
    }

    /**
     * 缩小一级，最多 zoomOutTimes 级；返回是否有变化
     */
    public boolean zoomOut() {
        if (-zoomTimes >= sizeColor.zoomOutTimes) {
            return false;
        }
        zoomTimes--;
        applyZoom();
        return true;
    }

    /**
     * Keeps the entry at the right edge where it is while the item width changes.
     */
    private void applyZoom() {
        float itemsFromEnd = itemWidth > 0 ? scrollOffset / itemWidth : 0;
        currentVisibleCount = calculateVisibleCount(viewRect);
        if (currentVisibleCount > 0) {
            scrollOffset = itemsFromEnd * touchWidth / currentVisibleCount;
        }
        postMatrixTouch(touchWidth, currentVisibleCount);
    }

    /**
     * 一屏显示的数据数量：默认数量按缩放级别每级变化 1.5 倍
     */
    public int calculateVisibleCount(RectF rect) {
        int count = Math.round(sizeColor.portraitDefaultVisibleCount / (float) Math.pow(ZOOM_FACTOR, zoomTimes));
        return Math.max(1, count);
    }

    public float getCurrentItemSpace() {
        return currentItemSpace;
    }

    public void setCurrentItemSpace(float currentItemSpace) {
        this.currentItemSpace = currentItemSpace;
    }

    public void setExtremumYScale(float extremumYScale) {
        this.extremumYScale = extremumYScale;
    }

    public boolean isHighlight() {
        return highlight;
    }

    public float[] getHighlightPoint() {
        return highlightPoint;
    }

    public void cancelHighlight() {
        highlight = false;
    }

    /**
     * 绘制区域确定，子类在此划分主图和指标区域
     */
    public abstract void onViewRect(RectF rect);

    /**
     * 高亮屏幕坐标 (x, y) 处的数据点
     */
    public abstract void onHighlight(float x, float y);

    public abstract void render(Canvas canvas);

    /**
     * 数据坐标转为屏幕坐标
     */
    public void mapPoints(float[] points) {
        matrixMain.mapPoints(points);
    }

    /**
     * 屏幕坐标转为数据坐标
     */
    public void invertMapPoints(float[] points) {
        matrixInvert.mapPoints(points);
    }

    /**
     * X 轴：一屏 visibleCount 个位置铺满 width，再按滚动位置平移
     */
    protected void postMatrixTouch(float width, int visibleCount) {
        touchWidth = width;
        touchCount = visibleCount;
        itemWidth = visibleCount > 0 ? width / visibleCount : 0;
        int size = entrySet == null ? 0 : entrySet.size();
        maxScrollOffset = Math.max(0, size - visibleCount) * itemWidth;
        scrollOffset = Math.max(0, Math.min(scrollOffset, maxScrollOffset));
        matrixTouch.setScale(itemWidth, 1);
        matrixTouch.postTranslate(scrollOffset - maxScrollOffset, 0);
        updateMatrix();
    }

    /**
     * Y 轴：数值 minY 在区域底部，minY + deltaY 在顶部
     */
    protected void postMatrixValue(float width, float height, float minY, float deltaY) {
        setValueMatrix(matrixValue, height, minY, deltaY, 0);
        updateMatrix();
    }

    /**
     * 指标区域的矩阵：Y 轴映射到 rect 内，X 轴与主图相同
     */
    protected void postMatrixValue(Matrix matrix, RectF rect, float minY, float deltaY) {
        setValueMatrix(matrix, rect.height(), minY, deltaY, rect.top);
        matrix.postConcat(matrixTouch);
        float[] values = new float[9];
        matrixOffset.getValues(values);
        matrix.postTranslate(values[Matrix.MTRANS_X], 0);
    }

    private static void setValueMatrix(Matrix matrix, float height, float minY, float deltaY, float top) {
        float scale = height / deltaY;
        matrix.setScale(1, -scale);
        matrix.postTranslate(0, (minY + deltaY) * scale + top);
    }

    protected void postMatrixOffset(float left, float top) {
        matrixOffset.setTranslate(left, top);
        updateMatrix();
    }

    private void updateMatrix() {
        matrixMain.set(matrixValue);
        matrixMain.postConcat(matrixTouch);
        matrixMain.postConcat(matrixOffset);
        matrixMain.invert(matrixInvert);
    }

    /**
     * 按渲染器的缩放计算 Y 轴极值
     */
    protected void computeExtremumValue(float[] result, float minY, float deltaY) {
        computeExtremumValue(result, minY, deltaY, extremumYScale, 0);
    }

    /**
     * result[0] 为留白后的最小值，result[1] 为留白后的范围：范围乘以 scale 再加上 delta，多出的部分
     * 上下各留一半。A flat range (deltaY 0) is opened to a fifth of the value, or to 1 around 0, so
     * the line sits in the middle.
     */
    protected void computeExtremumValue(float[] result, float minY, float deltaY, float scale, float delta) {
        float range = deltaY * scale + delta;
        if (range == 0) {
            range = minY == 0 ? 1 : Math.abs(minY) / 5;
        }
        result[0] = minY - (range - deltaY) / 2;
        result[1] = range;
    }
}
