package com.telrobex.library.widget.panel;

import android.graphics.Paint;

/**
 * The colour an item of the drawing is painted in.
 */
public class GraffitiColor {

    private final int color;

    public GraffitiColor(int color) {
        this.color = color;
    }

    public int getColor() {
        return color;
    }

    public void initColor(Paint paint) {
        paint.setColor(color);
    }

    public GraffitiColor copy() {
        return new GraffitiColor(color);
    }
}
