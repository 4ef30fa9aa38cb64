/*
 * Draws a line chart of a float array. Values are mapped between minValue at the bottom and
 * maxVlaue at the top of the measured height, and the x step is fixed at one 240th of the width.
 * onMeasure stores the drawable size, onDraw turns value into mPoints through getPoints, and
 * DrawLine paints a gradient-filled smoothed area under the points and then a straight-segment
 * line over them. The setters only store fields and do not request a redraw, so new data and
 * colors appear on the next draw pass.
 */
package com.telrobex.vipteam.common.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

public class ViceLineView extends View {
    public Point mPoints[];//坐标数组
    private Paint mBrokenLinePaint;//画笔
    private float calculateValue;
    private int mViewWidth;//view总宽度
    private int mViewHeight;//view总高度
    /**
     * Default sample series, drawn until setValue replaces it.
     */
    private float value[] = {
            15.44f, 14.2f, 14.7f, 16.44f, 18.63f, 16.49f,
            14.81f, 14.7f, 14.07f, 17.12f, 15.75f, 16.1f,
            16.13f, 14.17f, 16.28f, 15.65f, 15.01f};//坐标数值
    private float maxVlaue = 23.49f;//坐标最大数值
    private float minValue = -0.1f;
    private int mBrokenLineColor = Color.BLUE;
    private float mBrokenLineWidth = 2.0f;
    /**
     * Number of horizontal slots across the width; fewer values leave the right side empty, e.g.
     * the 17 default values span 16/240 of the width.
     */
    private int count = 240;

    public void setShaderColor(int start, int end) {
        mShaderStartColor = start;
        mShaderEndColor = end;
    }

    private int mShaderStartColor = Color.parseColor("#DEE7FA");
    private int mShaderEndColor = Color.WHITE;

    public int getViewWidth() {
        return mViewWidth;
    }

    public int getViewHeight() {
        return mViewHeight;
    }


    public Point[] getPoints() {
        return mPoints;
    }

    public void setValue(float value[]) {
        this.value = value;
    }

    public void setMaxVlaue(float maxVlaue) {
        this.maxVlaue = maxVlaue;
    }

    public void setMinValue(float minValue) {
        this.minValue = minValue;
    }

    public void setBrokenLineColor(int brokenLineColor) {
        mBrokenLineColor = brokenLineColor;
    }


    public ViceLineView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaint();
    }

    private int dip2px(float dpValue) {
        final float scale = getContext().getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    public ViceLineView(Context context) {
        this(context, null);
    }

    public ViceLineView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // Height excludes vertical padding while width is the full measured width; y positions are
        // computed inside that reduced height, starting from 0.
        mViewHeight = this.getMeasuredHeight() - getPaddingTop() - getPaddingBottom();
        mViewWidth = this.getMeasuredWidth();
    }

    private void initPaint() {
        if (null == mBrokenLinePaint) {
            mBrokenLinePaint = new Paint();
            initPaint(mBrokenLinePaint);
        }
        // Stroke width and color are set once here; DrawLine sets the color again before each
        // stroke, so setBrokenLineColor takes effect.
        mBrokenLinePaint.setStrokeWidth(mBrokenLineWidth);
        mBrokenLinePaint.setColor(mBrokenLineColor);
    }

    private void initPaint(Paint p) {
        p.setAntiAlias(true);
        p.setStyle(Paint.Style.STROKE);
    }


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Points are recomputed on every draw from the current values, range and size, so mPoints
        // matches the last frame.
        mPoints = getPoints(value, mViewHeight, mViewWidth, maxVlaue - minValue, minValue, 0, 0);
        DrawLine(canvas);
    }

    /**
     * Uses mPoints from onDraw; with an empty array both paths stay empty and nothing visible is
     * drawn.
     */
    public void DrawLine(Canvas canvas) {
        //构建阴影曲线

        Paint p = new Paint();
        Path path = new Path();
        for (int i = 0; i < mPoints.length; i++) {
            Point point = mPoints[i];
            if (i != mPoints.length - 1) {
                Point point2 = mPoints[i + 1];
                // Both control points sit at the midpoint x, one at each end's height, giving a
                // smooth S curve between neighbours; e.g. points (0,40) and (10,20) use controls
                // (5,40) and (5,20).
                int wt = (point.x + point2.x) / 2;
                Point p3 = new Point();
                Point p4 = new Point();
                p3.y = point.y;
                p3.x = wt;
                p4.y = point2.y;
                p4.x = wt;
                if (0 == i)
                    path.moveTo(point.x, point.y);
                path.cubicTo(p3.x, p3.y, p4.x, p4.y, point2.x, point2.y);
            } else {
                // After the last point the fill drops to the bottom edge, runs back to the first
                // point's x and climbs back up to it, closing the area under the curve.
                path.lineTo(point.x, 0 + mViewHeight);
                path.lineTo(mPoints[0].x, 0 + mViewHeight);
                path.lineTo(mPoints[0].x, mPoints[0].y);
            }
        }
        // Vertical gradient from the start color at the top to the end color at the measured
        // height.
        p.setShader(new LinearGradient(0, 0, 0, this.getMeasuredHeight(), mShaderStartColor, mShaderEndColor, Shader.TileMode.REPEAT));//边缘清晰内部渐变
        p.setStyle(Paint.Style.FILL);
        canvas.drawPath(path, p);

        //构建曲线
        Path brokenLinePath = new Path();
        // The stroked line uses straight segments through the points, while the filled area uses
        // the curved edge.
        for (int i = 0; i < mPoints.length; i++) {
            Point point = mPoints[i];
            if (i == 0) {
                brokenLinePath.moveTo(point.x, point.y);
                continue;
            }
            brokenLinePath.lineTo(point.x, point.y);
        }
        mBrokenLinePaint.setColor(mBrokenLineColor);
        canvas.drawPath(brokenLinePath, mBrokenLinePaint);
    }


    /**
     * 获取坐标
     */
    public Point[] getPoints(float[] data, float totalHeight, float totalWidth, float diff, float min, float startX, float startY) {
        // Null or empty data gives an empty array, which is how setValue(null) ends up drawing
        // nothing.
        if (data == null || data.length == 0) {
            return new Point[0];
        }
        float dx = totalWidth / count;//每个点的宽度
        // Pixels per data unit; e.g. a range of 20 over a height of 100 gives 5.
        float dy = totalHeight / diff;//商品价格与高度的比例（一个点代表多少商品）
        Point[] points = new Point[data.length];
        for (int i = 0; i < data.length; i++) {
            // y grows downward, so a value equal to min sits at the bottom and min + diff at the
            // top; e.g. height 100, min 0, diff 20 and value 15 give 100 - 75 = 25. Values outside
            // the range land outside the view.
            int scaleHeight = (int) (totalHeight - (data[i] - min) * dy);//缩放后的高度，不然会一崩到底
            // x is the index times dx plus startX, truncated to int.
            Point point = new Point((int) (dx * i + startX), scaleHeight);
            points[i] = point;
        }
        return points;
    }

}
