/*
 * Draws the crosshair at the render's highlight point in onDrawOver, so it lands above everything
 * drawn in the compute pass. The horizontal line stays within the area, and the vertical one
 * depends on topClip. Each marker view is initialised with the same area in onInit and then drawn
 * at the crosshair point after the lines.
 */
package com.obrerix.ikvstockchart.drawing;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import com.obrerix.ikvstockchart.entry.SizeColor;
import com.obrerix.ikvstockchart.marker.IMarkerView;
import com.obrerix.ikvstockchart.render.AbstractRender;

import java.util.ArrayList;
import java.util.List;

/**
 * 高亮十字线、高亮点和标记
 */
public class HighlightDrawing implements IDrawing {

    private final RectF rect = new RectF();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final List<IMarkerView> markerViews = new ArrayList<>();
    private AbstractRender render;
    /**
     * true：竖线只画在本区域内；false：竖线一直画到视图底部，穿过下方的指标区域
     */
    private boolean topClip;
    /**
     * Off by default; when it is on, a dot marks the crosshair's centre.
     */
    private boolean showHighlightPoint;

    public void setTopClip(boolean topClip) {
        this.topClip = topClip;
    }

    public void showHighlightPoint(boolean show) {
        this.showHighlightPoint = show;
    }

    /**
     * A marker added after onInit is not initialised until onInit runs again.
     */
    public void addMarkerView(IMarkerView markerView) {
        markerViews.add(markerView);
    }

    @Override
    public void onInit(RectF rect, AbstractRender render) {
        this.render = render;
        this.rect.set(rect);
        SizeColor sizeColor = render.configuration();
        paint.setStrokeWidth(sizeColor.highlightSize);
        paint.setColor(sizeColor.highlightColor);
        for (IMarkerView markerView : markerViews) {
            markerView.onInitMarkerView(this.rect, render);
        }
    }

    @Override
    public void computePoint(int startIndex, int stopIndex, int index) {
    }

    @Override
    public void onComputeOver(Canvas canvas, int startIndex, int stopIndex, float minY, float maxY) {
    }

    @Override
    public void onDrawOver(Canvas canvas) {
        if (!render.isHighlight() || render.getEntrySet().getEntryList().isEmpty()) {
            return;
        }
        float x = render.getHighlightPoint()[0];
        float y = render.getHighlightPoint()[1];
        float bottom = topClip ? rect.bottom : canvas.getHeight();
        canvas.drawLine(x, rect.top, x, bottom, paint);
        canvas.drawLine(rect.left, y, rect.right, y, paint);
        if (showHighlightPoint) {
            // The dot's radius is three stroke widths, e.g. 6 px for a highlightSize of 2. The
            // paint keeps Paint's default FILL style, so the dot is solid.
            canvas.drawCircle(x, y, paint.getStrokeWidth() * 3, paint);
        }
        for (IMarkerView markerView : markerViews) {
            markerView.onDrawMarkerView(canvas, x, y);
        }
    }
}
