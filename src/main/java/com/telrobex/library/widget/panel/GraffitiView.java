/*
 * Keeps one picture and an ordered list of drawn items, all in picture pixels. layoutBitmap
 * derives the scale and offsets that fit the picture into the view. onDraw maps picture to screen
 * with those values, and onTouchEvent maps screen to picture with their inverse. A HAND drag adds
 * a Stroke on down and extends it until up. A TEXT tap is handed to the listener, which may call
 * addSelectableItem. undo pops the list's last entry, and save replays the list onto a copy of the
 * picture at full size.
 */
package com.telrobex.library.widget.panel;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows a picture fitted into the view and draws on it: with the HAND pen a drag draws the current
 * shape (arrow, rectangle, oval) from where it starts to where it ends; with the TEXT pen a tap
 * asks the listener for an item at that point. Everything is kept in picture coordinates, can be
 * undone in reverse order, and save() hands the picture with the drawing on it to the listener.
 */
public class GraffitiView extends View {

    public enum Pen {HAND, TEXT}

    public enum Shape {HAND_WRITE, ARROW, HOLLOW_RECT, HOLLOW_OVAL}

    /**
     * One paint is shared by all items; drawItems resets it before each one.
     */
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * List order is both the drawing order and the undo order.
     */
    private final List<Undoable> items = new ArrayList<>();
    private GraffitiListener listener;
    private Bitmap bitmap;
    private Pen pen = Pen.HAND;
    private Shape shape = Shape.HAND_WRITE;
    private GraffitiColor color = new GraffitiColor(Color.RED);
    private float paintSize = 10;
    /**
     * Picture-to-view factor; along with offsetX and offsetY it is set only by layoutBitmap.
     */
    private float scale = 1;
    private float offsetX;
    private float offsetY;
    /**
     * The stroke being dragged; it is null between gestures and with the TEXT pen.
     */
    private Stroke stroking;
    /**
     * The picture point of the last down, which a TEXT tap reports on up.
     */
    private float downX;
    private float downY;

    public GraffitiView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void updateGraffitiListener(GraffitiListener listener) {
        this.listener = listener;
    }

    /**
     * Clears the items because they were drawn in the old picture's coordinates. onReady fires
     * only for a non-null picture.
     */
    public void updateBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        items.clear();
        layoutBitmap();
        invalidate();
        if (listener != null && bitmap != null) listener.onReady();
    }

    public void recycleBitmap() {
        if (bitmap != null && !bitmap.isRecycled()) bitmap.recycle();
        bitmap = null;
        items.clear();
        invalidate();
    }

    public void setPen(Pen pen) {
        this.pen = pen;
    }

    public Pen getPen() {
        return pen;
    }

    public void setShape(Shape shape) {
        this.shape = shape;
    }

    public void setColor(int color) {
        this.color = new GraffitiColor(color);
    }

    public GraffitiColor getColor() {
        return color;
    }

    /** The pen width, and the text size, in screen pixels; kept on the picture in its pixels. */
    public void setPaintSize(float paintSize) {
        this.paintSize = paintSize;
    }

    /**
     * Converts to picture pixels: a size of 10 at scale 0.5 gives 20.
     */
    public float getPaintSize() {
        return paintSize / scale;
    }

    /**
     * No rotation is applied to the picture here, so this is always 0.
     */
    public int getGraffitiRotateDegree() {
        return 0;
    }

    /**
     * The centre of the picture, or 0 when there is none.
     */
    public float getOriginalPivotX() {
        return bitmap == null ? 0 : bitmap.getWidth() / 2f;
    }

    public float getOriginalPivotY() {
        return bitmap == null ? 0 : bitmap.getHeight() / 2f;
    }

    public void addSelectableItem(GraffitiSelectableItem item) {
        items.add(item);
        invalidate();
    }

    public boolean isCanUndo() {
        return !items.isEmpty();
    }

    /**
     * Removes the newest entry, whether a stroke or a placed item.
     */
    public void undo() {
        if (items.isEmpty()) return;
        items.remove(items.size() - 1);
        invalidate();
    }

    /**
     * Draws the picture and the drawing at the picture's own size into a new bitmap.
     */
    public void save() {
        // Without a listener, nothing is created.
        if (listener == null) return;
        if (bitmap == null || bitmap.isRecycled()) {
            listener.onError(-1, "no bitmap");
            return;
        }
        // Items are already in picture pixels, so they are drawn onto the full-size copy without
        // scaling.
        Bitmap saved = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(saved);
        canvas.drawBitmap(bitmap, 0, 0, null);
        drawItems(canvas);
        listener.onSaved(bitmap, saved);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        layoutBitmap();
    }

    /**
     * Fit-centre. For a 1080x1920 view and a 2160x1440 picture: scale = min(0.5, 1.33) = 0.5,
     * offsetX = 0, offsetY = (1920 - 720) / 2 = 600, and the pixel unit is 2. It is skipped until
     * the view has a size, and onSizeChanged runs it again then.
     */
    private void layoutBitmap() {
        if (bitmap == null || getWidth() == 0 || getHeight() == 0) return;
        scale = Math.min((float) getWidth() / bitmap.getWidth(), (float) getHeight() / bitmap.getHeight());
        offsetX = (getWidth() - bitmap.getWidth() * scale) / 2;
        offsetY = (getHeight() - bitmap.getHeight() * scale) / 2;
        DrawUtil.GRAFFITI_PIXEL_UNIT = 1 / scale;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (bitmap == null || bitmap.isRecycled()) return;
        canvas.save();
        // Translate and then scale, so that screen = offset + picture * scale. This is the inverse
        // of the mapping in onTouchEvent.
        canvas.translate(offsetX, offsetY);
        canvas.scale(scale, scale);
        canvas.drawBitmap(bitmap, 0, 0, null);
        drawItems(canvas);
        canvas.restore();
    }

    private void drawItems(Canvas canvas) {
        for (Undoable item : items) {
            // The reset stops one item's width, style or colour from carrying into the next.
            paint.reset();
            paint.setAntiAlias(true);
            if (item instanceof Stroke) {
                ((Stroke) item).draw(canvas, paint);
            } else if (item instanceof GraffitiSelectableItem) {
                ((GraffitiSelectableItem) item).drawAt(canvas, this, paint);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Without a picture, touches are not consumed.
        if (bitmap == null) return false;
        // Screen to picture. With the layout above, a touch at (540, 960) maps to (1080, 720), the
        // picture's centre.
        float x = (event.getX() - offsetX) / scale;
        float y = (event.getY() - offsetY) / scale;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = x;
                downY = y;
                if (pen == Pen.HAND) {
                    // The stroke joins the list on down, so it is visible while dragging and undo
                    // can remove it. The width is stored in picture pixels, and the colour is a
                    // copy made when the stroke starts.
                    stroking = new Stroke(shape, color.copy(), paintSize / scale, x, y);
                    items.add(stroking);
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                if (stroking != null) {
                    stroking.moveTo(x, y);
                    invalidate();
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Up or cancel ends the stroke at the last point. A TEXT tap is reported only on
                // up and uses the down point.
                if (stroking != null) {
                    stroking.moveTo(x, y);
                    stroking = null;
                    invalidate();
                } else if (pen == Pen.TEXT && listener != null && event.getActionMasked() == MotionEvent.ACTION_UP) {
                    listener.onCreateSelectableItem(pen, downX, downY);
                }
                return true;
            default:
                // Other actions, such as extra pointers, are left unconsumed.
                return false;
        }
    }

    /**
     * One drawn shape in picture coordinates.
     */
    private static class Stroke implements Undoable {
        final Shape shape;
        final GraffitiColor color;
        final float width;
        final float startX;
        final float startY;
        float endX;
        float endY;
        final Path path = new Path();

        /**
         * Start and end begin equal, so a tap without moves gives a zero-size shape.
         */
        Stroke(Shape shape, GraffitiColor color, float width, float x, float y) {
            this.shape = shape;
            this.color = color;
            this.width = width;
            this.startX = this.endX = x;
            this.startY = this.endY = y;
            path.moveTo(x, y);
        }

        void moveTo(float x, float y) {
            endX = x;
            endY = y;
            // The path keeps every point for HAND_WRITE; the other shapes use only the start and
            // end.
            path.lineTo(x, y);
        }

        void draw(Canvas canvas, Paint paint) {
            color.initColor(paint);
            paint.setStrokeWidth(width);
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeCap(Paint.Cap.ROUND);
            switch (shape) {
                case ARROW:
                    drawArrow(canvas, paint);
                    break;
                case HOLLOW_RECT:
                    // min/max put the corners in order, so a drag in any direction draws the same
                    // box.
                    canvas.drawRect(Math.min(startX, endX), Math.min(startY, endY), Math.max(startX, endX), Math.max(startY, endY), paint);
                    break;
                case HOLLOW_OVAL:
                    canvas.drawOval(new RectF(Math.min(startX, endX), Math.min(startY, endY), Math.max(startX, endX), Math.max(startY, endY)), paint);
                    break;
                default:
                    canvas.drawPath(path, paint);
            }
        }

        /** A line of a third of the width, ending in a filled head of the width's size. */
        private void drawArrow(Canvas canvas, Paint paint) {
            // For start (0,0), end (100,0) and width 30: the angle is 0, the base is (70,0), the
            // line is 10 wide, and the head corners are (70,-15) and (70,15) around the tip
            // (100,0).
            double angle = Math.atan2(endY - startY, endX - startX);
            float head = width;
            float baseX = (float) (endX - head * Math.cos(angle));
            float baseY = (float) (endY - head * Math.sin(angle));
            paint.setStrokeWidth(width / 3);
            canvas.drawLine(startX, startY, baseX, baseY, paint);
            Path arrow = new Path();
            arrow.moveTo(endX, endY);
            arrow.lineTo((float) (baseX + head / 2 * Math.sin(angle)), (float) (baseY - head / 2 * Math.cos(angle)));
            arrow.lineTo((float) (baseX - head / 2 * Math.sin(angle)), (float) (baseY + head / 2 * Math.cos(angle)));
            arrow.close();
            // The fill style set here stays on the shared paint until drawItems resets it.
            paint.setStyle(Paint.Style.FILL);
            canvas.drawPath(arrow, paint);
        }
    }
}
