package com.obrerix.ikvstockchart.entry;

import android.graphics.Matrix;
import android.graphics.RectF;

import com.obrerix.ikvstockchart.drawing.IDrawing;
import com.obrerix.ikvstockchart.drawing.IndexDrawing;

import java.util.ArrayList;
import java.util.List;

/**
 * K 线图、分时图下方的一个指标区域：它的绘制对象、区域、坐标矩阵和当前范围的极值。
 * <p>
 * The render lays the area out (setRect), collects the extremes through EntrySet, posts the
 * matrix that maps (index, value) into the area, and then runs the drawings.
 */
public abstract class StockIndex {

    /**
     * 视图给出的指标高度。The renders size every index to a third of the view, so this is kept
     * only as what the view asked for.
     */
    private final int height;

    private final RectF rect = new RectF();
    private final Matrix matrix = new Matrix();
    private final List<IDrawing> drawingList = new ArrayList<>();

    private float minY;
    private float maxY;
    /**
     * Y 轴极值的缩放与留白，见 AbstractRender.computeExtremumValue
     */
    private float extremumYScale = 1.2f;
    private float extremumYDelta = 0f;

    private boolean enable = true;

    private float paddingLeft;
    private float paddingTop;
    private float paddingRight;
    private float paddingBottom;

    public StockIndex(int height) {
        this.height = height;
    }

    /**
     * 统计一个数据点对本指标极值的影响
     */
    public abstract void computeMinMax(int index, Entry entry);

    /**
     * Drawings that plot this index's values are told which index they belong to.
     */
    public void addDrawing(IDrawing drawing) {
        if (drawing instanceof IndexDrawing) {
            ((IndexDrawing) drawing).setStockIndex(this);
        }
        drawingList.add(drawing);
    }

    public List<IDrawing> getDrawingList() {
        return drawingList;
    }

    public RectF getRect() {
        return rect;
    }

    public void setRect(float left, float top, float right, float bottom) {
        rect.set(left, top, right, bottom);
    }

    public Matrix getMatrix() {
        return matrix;
    }

    public float getMinY() {
        return minY;
    }

    public void setMinY(float minY) {
        this.minY = minY;
    }

    public float getMaxY() {
        return maxY;
    }

    public void setMaxY(float maxY) {
        this.maxY = maxY;
    }

    public float getDeltaY() {
        return maxY - minY;
    }

    public float getExtremumYScale() {
        return extremumYScale;
    }

    public void setExtremumYScale(float extremumYScale) {
        this.extremumYScale = extremumYScale;
    }

    public float getExtremumYDelta() {
        return extremumYDelta;
    }

    public boolean isEnable() {
        return enable;
    }

    public void setEnable(boolean enable) {
        this.enable = enable;
    }

    public float getPaddingLeft() {
        return paddingLeft;
    }

    public float getPaddingTop() {
        return paddingTop;
    }

    public float getPaddingRight() {
        return paddingRight;
    }

    public float getPaddingBottom() {
        return paddingBottom;
    }

    /**
     * Widens the extremes to take in the given values.
     */
    protected void include(float... values) {
        for (float value : values) {
            if (value < minY) {
                minY = value;
            }
            if (value > maxY) {
                maxY = value;
            }
        }
    }
}
