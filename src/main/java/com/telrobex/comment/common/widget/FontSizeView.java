/*
 * Draws a track with evenly spaced stops and a red thumb on the selected stop, and maps touches
 * back to the nearest stop. Drawing and touch handling both use stopX, so they share one geometry:
 * half the view's height is kept as a margin at each end. position starts at 1 and is clamped to 0
 * to 3.
 */
package com.telrobex.comment.common.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Font-size slider of the article page: a line with four stops (small, standard, large, extra
 * large, positions 0 to 3). A tap or drag moves the thumb to the nearest stop; a move to another
 * stop is reported to the listener.
 */
public class FontSizeView extends View {

    private static final int COUNT = 4;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int position = 1;
    private OnChangeCallbackListener listener;

    public FontSizeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public interface OnChangeCallbackListener {
        void onChangeListener(int position);
    }

    public void setChangeCallbackListener(OnChangeCallbackListener listener) {
        this.listener = listener;
    }

    /**
     * Out-of-range input is clamped, so 7 becomes 3 and -1 becomes 0; this redraws but never calls
     * the listener.
     */
    public void setDefaultPosition(int position) {
        this.position = Math.max(0, Math.min(COUNT - 1, position));
        invalidate();
    }

    /**
     * Stops lie evenly between the margins: width 300 and height 40 give a margin of 20 and stops
     * at 20, 106.7, 193.3 and 280.
     */
    private float stopX(int i) {
        float margin = getHeight() / 2f;
        return margin + (getWidth() - 2 * margin) * i / (COUNT - 1);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A view no wider than it is tall leaves no room for a track and would make the divisor
        // below zero or negative, so touches are ignored.
        if (getWidth() <= getHeight()) {
            return false;
        }
        float margin = getHeight() / 2f;
        // This inverts stopX and rounds to the nearest stop: with the sizes above, x = 150 gives
        // 130 * 3 / 260 = 1.5, which rounds to stop 2.
        int nearest = Math.round((event.getX() - margin) * (COUNT - 1) / (getWidth() - 2 * margin));
        nearest = Math.max(0, Math.min(COUNT - 1, nearest));
        // The listener hears only real changes, while every event is consumed so that a drag keeps
        // delivering moves.
        if (nearest != position) {
            position = nearest;
            invalidate();
            if (listener != null) {
                listener.onChangeListener(position);
            }
        }
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float y = getHeight() / 2f;
        paint.setColor(Color.GRAY);
        paint.setStrokeWidth(2);
        canvas.drawLine(stopX(0), y, stopX(COUNT - 1), y, paint);
        for (int i = 0; i < COUNT; i++) {
            canvas.drawCircle(stopX(i), y, 4, paint);
        }
        paint.setColor(Color.rgb(0xF0, 0x3C, 0x3C));
        // The thumb's radius is a quarter of the view's height.
        canvas.drawCircle(stopX(position), y, y / 2, paint);
    }
}
