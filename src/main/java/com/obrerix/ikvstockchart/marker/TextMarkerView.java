/*
 * Shared base of the axis markers. onInitMarkerView stores the render's SizeColor and the main
 * area and sets the paint's text size. Each subclass's onDrawMarkerView then picks a text, sizes
 * it with measureWidth, places rectMarker against rectContent and calls drawBox, which fills,
 * outlines and labels the box with one reused paint.
 */
package com.obrerix.ikvstockchart.marker;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import com.obrerix.ikvstockchart.entry.SizeColor;
import com.obrerix.ikvstockchart.render.AbstractRender;

/**
 * A text in a bordered box of a fixed height, drawn with the marker sizes and colours.
 */
abstract class TextMarkerView implements IMarkerView {

    protected final float height;
    protected final RectF rectContent = new RectF();
    protected final RectF rectMarker = new RectF();
    protected AbstractRender render;
    protected SizeColor sizeColor;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint.FontMetrics fontMetrics = new Paint.FontMetrics();

    TextMarkerView(int height) {
        this.height = height;
    }

    @Override
    public void onInitMarkerView(RectF rect, AbstractRender render) {
        this.render = render;
        // If the render is later given another SizeColor, this marker keeps reading the old one
        // until it is initialised again.
        this.sizeColor = render.configuration();
        rectContent.set(rect);
        paint.setTextSize(sizeColor.markerTextSize);
        paint.getFontMetrics(fontMetrics);
    }

    protected float measureWidth(String text) {
        // Half the text size of padding on each side.
        return paint.measureText(text) + sizeColor.markerTextSize;
    }

    /**
     * Draws text centred in rectMarker, which the caller has placed.
     */
    protected void drawBox(Canvas canvas, String text) {
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(sizeColor.markerBackgroundColor);
        canvas.drawRect(rectMarker, paint);

        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(sizeColor.markerBorderSize);
        paint.setColor(sizeColor.markerBorderColor);
        canvas.drawRect(rectMarker, paint);

        paint.setStyle(Paint.Style.FILL);
        paint.setColor(sizeColor.markerTextColor);
        paint.setTextAlign(Paint.Align.CENTER);
        // Ascent is negative, so this baseline, (top + bottom − ascent − descent) / 2, puts the
        // middle of the glyphs' ascent-to-descent span at the box's vertical centre.
        canvas.drawText(text, rectMarker.centerX(),
                (rectMarker.top + rectMarker.bottom - fontMetrics.ascent - fontMetrics.descent) / 2, paint);
    }
}
