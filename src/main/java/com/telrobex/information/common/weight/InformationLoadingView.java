/*
 * Draws a spinner of twelve bars placed around the centre and redraws it every 100 ms. Each frame
 * shades the bars by their distance from pos, then advances pos so the bright run moves one bar
 * per frame.
 */
package com.telrobex.information.common.weight;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

/**
 * 描述：转圈加载
 */
public class InformationLoadingView extends View {
    private static final String TAG = "InformationLoadingView";
    private Paint rectPaint;

    private int width, height;
    private int heigheRect;
    private int widthRect;
    private Rect rect;
    private int pos = 0;
    private String[] color = {"#ffffff", "#ffffff", "#ccffffff", "#99ffffff", "#66ffffff", "#33ffffff"};

    public InformationLoadingView(Context context) {
        this(context, null);
    }

    public InformationLoadingView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public InformationLoadingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }


    private void init() {

        rectPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);

        // In the AT_MOST case the side is a fixed 200 px. Otherwise it is the smaller of the two
        // given sizes, which keeps the view square.
        if (widthMode == MeasureSpec.AT_MOST || heightMode == MeasureSpec.AT_MOST) {
            //任一为AT_MOST时给默认值
            width = 200;
        } else {
            width = MeasureSpec.getSize(widthMeasureSpec);
            height = MeasureSpec.getSize(heightMeasureSpec);
            width = Math.min(width, height);
        }

        widthRect = width / 12;
        heigheRect = widthRect * 4;

        setMeasuredDimension(width, width);
    }


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (rect == null) {
            // Built on the first draw and reused afterwards. For a 240 px side a bar is 20 px wide
            // and 80 px tall, spanning x 110 to 130.
            rect = new Rect((width - widthRect) / 2, 0, (width + widthRect) / 2, heigheRect);
        }

        for (int i = 0; i < 12; i++) {
            // With d = i - pos, d from 0 to 4 takes shades 0 to 4, d from -11 to -8 wraps to
            // shades 1 to 4, and every other d takes the faintest shade 5.
            if (i - pos >= 5) {
                rectPaint.setColor(Color.parseColor(color[5]));
            } else if (i - pos >= 0 && i - pos < 5) {
                rectPaint.setColor(Color.parseColor(color[i - pos]));
            } else if (i - pos >= -7 && i - pos < 0) {
                rectPaint.setColor(Color.parseColor(color[5]));
            } else if (i - pos >= -11 && i - pos < -7) {
                rectPaint.setColor(Color.parseColor(color[12 + i - pos]));
            }
            canvas.drawRect(rect, rectPaint);
            // Twelve 30-degree turns add up to 360, so the canvas ends each frame back at its
            // starting angle.
            canvas.rotate(30f, width / 2, width / 2);
        }
        pos++;
        if (pos > 11) {
            pos = 0;
        }
        postInvalidateDelayed(100);
    }
}
