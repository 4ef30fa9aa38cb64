// Stand-in for pager2banner (com.to.aboomy.pager2banner), not served by any registry:
// the row of page dots under a Banner. A dot is radius*2 high and radius*2*ratio wide; the selected
// one uses the selected radius, ratio and colour.
package com.to.aboomy.pager2banner;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;

/**
 * The dots jump to the new page only when it is selected and do not move while the pager scrolls,
 * unlike the library's indicator, which follows the scroll offset.
 */
public class IndicatorView extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float density;
    private float radius = 3f;
    private float ratio = 1f;
    private float selectedRadius = 3f;
    private float selectedRatio = 1f;
    private int color = Color.GRAY;
    private int selectedColor = Color.WHITE;
    private int count;
    private int selected;

    public IndicatorView(Context context) {
        super(context);
        density = context.getResources().getDisplayMetrics().density;
    }

    /** In dp. */
    public IndicatorView setIndicatorRadius(float radius) {
        this.radius = radius;
        return this;
    }

    public IndicatorView setIndicatorRatio(float ratio) {
        this.ratio = ratio;
        return this;
    }

    /** In dp. */
    public IndicatorView setIndicatorSelectedRadius(float radius) {
        this.selectedRadius = radius;
        return this;
    }

    public IndicatorView setIndicatorSelectedRatio(float ratio) {
        this.selectedRatio = ratio;
        return this;
    }

    /** Every style is drawn as the dots described above. */
    public IndicatorView setIndicatorStyle(int style) {
        return this;
    }

    public IndicatorView setIndicatorColor(int color) {
        this.color = color;
        return this;
    }

    public IndicatorView setIndicatorSelectorColor(int color) {
        this.selectedColor = color;
        return this;
    }

    void setPages(int count, int selected) {
        this.count = count;
        this.selected = selected;
        requestLayout();
        invalidate();
    }

    private float spacing() {
        return 2 * Math.max(radius, selectedRadius) * density;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float width = count == 0 ? 0 : (count - 1) * 2 * radius * ratio * density + 2 * selectedRadius * selectedRatio * density
                + (count - 1) * spacing();
        float height = 2 * Math.max(radius, selectedRadius) * density;
        setMeasuredDimension(resolveSize((int) Math.ceil(width), widthMeasureSpec), resolveSize((int) Math.ceil(height), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float x = 0;
        float centerY = getHeight() / 2f;
        for (int i = 0; i < count; i++) {
            boolean on = i == selected;
            float r = (on ? selectedRadius : radius) * density;
            float w = 2 * r * (on ? selectedRatio : ratio);
            paint.setColor(on ? selectedColor : color);
            canvas.drawRoundRect(new RectF(x, centerY - r, x + w, centerY + r), r, r, paint);
            x += w + spacing();
        }
    }
}
