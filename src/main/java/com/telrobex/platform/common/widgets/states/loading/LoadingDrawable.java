/*
 * Draws a round-capped gray arc spanning 270 degrees that turns once every TURN milliseconds while
 * started. start records the start time and posts this Runnable with scheduleSelf; each run
 * invalidates and posts itself again FRAME later, until stop clears running and unschedules it.
 * draw takes the angle from the uptime elapsed since start, not from a frame count, so dropped
 * frames don't slow the spin.
 */
package com.telrobex.platform.common.widgets.states.loading;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;

/**
 * A spinning arc: one turn a second while started, redrawn each frame through scheduleSelf.
 */
public class LoadingDrawable extends Drawable implements Animatable, Runnable {

    private static final long FRAME = 16;
    private static final long TURN = 1000;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private boolean running;
    private long timeStart;

    public LoadingDrawable() {
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setColor(Color.GRAY);
    }

    @Override
    public void draw(Canvas canvas) {
        Rect bounds = getBounds();
        // The stroke is a tenth of the shorter side, but at least 2 px; 48 x 48 bounds give 4.8.
        float stroke = Math.max(2f, Math.min(bounds.width(), bounds.height()) / 10f);
        paint.setStrokeWidth(stroke);
        oval.set(bounds);
        // Insetting by the whole stroke keeps the thick round-capped arc inside the bounds.
        oval.inset(stroke, stroke);
        // When stopped, elapsed is 0, so the arc rests starting at the top (-90 degrees).
        long elapsed = running ? SystemClock.uptimeMillis() - timeStart : 0;
        // For example, 1250 ms elapsed gives 250 % 1000, so the angle is 90 and the arc starts at
        // 0 (three o'clock).
        float angle = 360f * (elapsed % TURN) / TURN;
        canvas.drawArc(oval, angle - 90, 270, false, paint);
    }

    @Override
    public int getIntrinsicWidth() {
        return 48;
    }

    @Override
    public int getIntrinsicHeight() {
        return 48;
    }

    @Override
    public void start() {
        // Without this guard a second start would reset timeStart and post a second runnable,
        // doubling the redraws.
        if (running) return;
        running = true;
        timeStart = SystemClock.uptimeMillis();
        scheduleSelf(this, SystemClock.uptimeMillis() + FRAME);
        invalidateSelf();
    }

    @Override
    public void stop() {
        running = false;
        unscheduleSelf(this);
    }

    @Override
    public boolean isRunning() {
        return running;
    }

    @Override
    public void run() {
        // Stops a callback that still arrives after stop from rescheduling the loop.
        if (!running) return;
        invalidateSelf();
        scheduleSelf(this, SystemClock.uptimeMillis() + FRAME);
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
