package com.telrobex.library.widget.panel;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

/**
 * An item placed on the picture at (x, y), drawn rotated by its degrees about the picture's pivot;
 * its bounds are relative to its position.
 */
public abstract class GraffitiSelectableItem implements Undoable {

    private final GraffitiView.Pen pen;
    private final float size;
    private final GraffitiColor color;
    private final int itemRotate;
    private final int rotateDegree;
    private final float x;
    private final float y;
    private final float pivotX;
    private final float pivotY;
    private final Rect bounds = new Rect();

    public GraffitiSelectableItem(GraffitiView.Pen pen, float size, GraffitiColor color, int itemRotate,
                                  int rotateDegree, float x, float y, float pivotX, float pivotY) {
        this.pen = pen;
        this.size = size;
        this.color = color;
        this.itemRotate = itemRotate;
        this.rotateDegree = rotateDegree;
        this.x = x;
        this.y = y;
        this.pivotX = pivotX;
        this.pivotY = pivotY;
    }

    public GraffitiView.Pen getPen() {
        return pen;
    }

    public float getSize() {
        return size;
    }

    public GraffitiColor getColor() {
        return color;
    }

    public Rect getBounds() {
        return bounds;
    }

    public abstract void resetBounds(Rect bounds);

    public abstract void draw(Canvas canvas, GraffitiView graffiti, Paint paint);

    /**
     * Draws the item at its place on a canvas in picture coordinates.
     */
    public void drawAt(Canvas canvas, GraffitiView graffiti, Paint paint) {
        canvas.save();
        canvas.rotate(-rotateDegree, pivotX, pivotY);
        canvas.translate(x, y);
        canvas.rotate(itemRotate);
        color.initColor(paint);
        draw(canvas, graffiti, paint);
        canvas.restore();
    }
}
