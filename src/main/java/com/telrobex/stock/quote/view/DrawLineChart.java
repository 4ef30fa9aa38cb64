package com.telrobex.stock.quote.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

/**
 * The small intraday line of an index card on the market page: the prices as a broken line
 * between the given minimum and maximum, with a vertical gradient shading the area below it.
 * In time mode the x axis is a whole trading day (240 minutes), so a morning's prices fill only
 * the left part; otherwise the values are spread across the full width.
 */
public class DrawLineChart extends View {

    private static final int MINUTES_DAY = 240;

    private final Paint paintLine = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint paintShader = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path pathLine = new Path();
    private final Path pathShader = new Path();

    private float[] value;
    private float maxValue, minValue;
    private boolean isTime;
    private int colorShaderStart, colorShaderEnd;

    public DrawLineChart(Context context) {
        this(context, null);
    }

    public DrawLineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        paintLine.setStyle(Paint.Style.STROKE);
        paintLine.setStrokeWidth(getResources().getDisplayMetrics().density);
        paintShader.setStyle(Paint.Style.FILL);
    }

    public void setTime(boolean time) {
        isTime = time;
        invalidate();
    }

    public void setMaxVlaue(float maxValue) {
        this.maxValue = maxValue;
        invalidate();
    }

    public void setMinValue(float minValue) {
        this.minValue = minValue;
        invalidate();
    }

    public void setValue(float[] value) {
        this.value = value;
        invalidate();
    }

    public void setBrokenLineColor(int color) {
        paintLine.setColor(color);
        invalidate();
    }

    public void setShaderColor(int colorStart, int colorEnd) {
        colorShaderStart = colorStart;
        colorShaderEnd = colorEnd;
        invalidate();
    }

    /** The x of the i-th of the values. */
    float xOf(int i, float width) {
        int slots = isTime ? Math.max(MINUTES_DAY, value.length) : value.length;
        return slots <= 1 ? 0f : width * i / (slots - 1);
    }

    /** The y of a value: the maximum at the top, the minimum at the bottom, the middle when flat. */
    float yOf(float v, float height) {
        float range = maxValue - minValue;
        return range <= 0f ? height / 2f : height - (v - minValue) * height / range;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (value == null || value.length == 0) {
            return;
        }
        float width = getWidth() - getPaddingLeft() - getPaddingRight();
        float height = getHeight() - getPaddingTop() - getPaddingBottom();
        canvas.save();
        canvas.translate(getPaddingLeft(), getPaddingTop());
        pathLine.reset();
        for (int i = 0; i < value.length; i++) {
            float x = xOf(i, width);
            float y = yOf(value[i], height);
            if (i == 0) {
                pathLine.moveTo(x, y);
            } else {
                pathLine.lineTo(x, y);
            }
        }
        pathShader.set(pathLine);
        pathShader.lineTo(xOf(value.length - 1, width), height);
        pathShader.lineTo(0, height);
        pathShader.close();
        paintShader.setShader(new LinearGradient(0, 0, 0, height, colorShaderStart, colorShaderEnd, Shader.TileMode.CLAMP));
        canvas.drawPath(pathShader, paintShader);
        canvas.drawPath(pathLine, paintLine);
        canvas.restore();
    }
}
