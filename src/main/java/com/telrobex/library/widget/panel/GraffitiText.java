/*
 * Draws a single line of graffiti text as a selectable item, and keeps the item's bounds equal to
 * the measured text box plus padding. The constructor and setText both recompute the bounds, so
 * the selection rectangle follows every text change.
 */
package com.telrobex.library.widget.panel;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.TextUtils;

public class GraffitiText extends GraffitiSelectableItem {

    private String mText;
    /**
     * Shared by every instance and used only for measuring; it is fully reconfigured on each
     * resetBounds call, so it keeps no per-item state between calls.
     */
    private static final Paint sPaint = new Paint();

    public GraffitiText(GraffitiView.Pen pen, String text, float size, GraffitiColor color,
                        int alpha, int parent, float px, float py, float dx, float dy) {
        super(pen, size, color, alpha, parent, px, py, dx, dy);
        mText = text;
        resetBounds(getBounds());
    }

    public String getText() {
        return mText;
    }

    public void setText(String s) {
        mText = s;
        resetBounds(getBounds());
    }

    @Override
    public void resetBounds(Rect bounds) {
        // With null or empty text the bounds keep whatever values they already held.
        if (TextUtils.isEmpty(mText)) return;
        Paint paint = sPaint;
        paint.setTextSize(getSize());
        paint.setStyle(Paint.Style.FILL);
        paint.getTextBounds(mText, 0, mText.length(), bounds);
        // Pads 10 units on each side; if the unit were 1, a 100×30 text box would become 120×50.
        bounds.left -= 10 * DrawUtil.GRAFFITI_PIXEL_UNIT;
        bounds.top -= 10 * DrawUtil.GRAFFITI_PIXEL_UNIT;
        bounds.right += 10 * DrawUtil.GRAFFITI_PIXEL_UNIT;
        bounds.bottom += 10 * DrawUtil.GRAFFITI_PIXEL_UNIT;
    }

    @Override
    public void draw(Canvas canvas, GraffitiView graffiti, Paint paint) {
        paint.setTextSize(getSize());
        paint.setStyle(Paint.Style.FILL);
        // Draws at the origin with y as the baseline, the same frame getTextBounds measures in, so
        // the padded bounds line up with the drawn glyphs.
        canvas.drawText(mText, 0, 0, paint);
    }
}
