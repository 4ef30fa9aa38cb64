// Stand-in for MPAndroidChart (com.github.mikephil.charting), not served by any registry:
// a View that draws the slices of its PieData as arcs around a hole, through its renderer. A tap on
// a slice highlights it (drawn pushed out) while per-tap highlighting is on.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.github.mikephil.charting.animation.ChartAnimator;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.renderer.PieChartRenderer;
import com.github.mikephil.charting.utils.ViewPortHandler;

import java.util.List;

/**
 * Draws the pie by handing onDraw to its renderer, which reads the data, hole, ring, centre and
 * radius from this view. The content rectangle comes from the padding plus the extra offsets at
 * each size change. A single tap picks the slice under the finger by its distance and angle from
 * the centre. This is a plain View here, whereas the library's chart is a ViewGroup.
 */
public class PieChart extends View {

    protected final ChartAnimator mAnimator = new ChartAnimator();
    protected final ViewPortHandler mViewPortHandler = new ViewPortHandler();
    protected PieChartRenderer mRenderer;
    protected PieData mData;
    protected Description mDescription = new Description();
    /**
     * Never read while drawing here, unlike the library, which draws an enabled legend.
     */
    protected final Legend mLegend = new Legend();

    private float mHoleRadiusPercent = 50f;
    private int mHoleColor = Color.WHITE;
    private float mTransparentCircleRadiusPercent = 55f;
    private int mTransparentCircleAlpha = 100;
    private int mTransparentCircleColor = Color.WHITE;
    private boolean mHighlightPerTapEnabled = true;
    private final float[] mExtraOffsets = new float[4];
    private int mHighlightedIndex = -1;

    private final GestureDetector mGestureDetector;
    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public PieChart(Context context) {
        this(context, null);
    }

    public PieChart(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PieChart(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mRenderer = new PieChartRenderer(this, mAnimator, mViewPortHandler);
        mTextPaint.setTextSize(dp(12));
        mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                onTap(e.getX(), e.getY());
                return true;
            }
        });
    }

    public float dp(float dp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
    }

    public void setRenderer(PieChartRenderer renderer) {
        mRenderer = renderer;
    }

    public ChartAnimator getAnimator() {
        return mAnimator;
    }

    public ViewPortHandler getViewPortHandler() {
        return mViewPortHandler;
    }

    public void setDescription(Description description) {
        mDescription = description;
    }

    public Legend getLegend() {
        return mLegend;
    }

    public void setData(PieData data) {
        mData = data;
        mHighlightedIndex = -1;
        invalidate();
    }

    public PieData getData() {
        return mData;
    }

    /** In percent of the radius. */
    public void setHoleRadius(float percent) {
        mHoleRadiusPercent = percent;
    }

    public float getHoleRadius() {
        return mHoleRadiusPercent;
    }

    public void setHoleColor(int color) {
        mHoleColor = color;
    }

    public int getHoleColor() {
        return mHoleColor;
    }

    /** In percent of the radius; at or below the hole radius no ring shows. */
    public void setTransparentCircleRadius(float percent) {
        mTransparentCircleRadiusPercent = percent;
    }

    public float getTransparentCircleRadius() {
        return mTransparentCircleRadiusPercent;
    }

    public void setTransparentCircleAlpha(int alpha) {
        mTransparentCircleAlpha = alpha;
    }

    public int getTransparentCircleAlpha() {
        return mTransparentCircleAlpha;
    }

    public void setTransparentCircleColor(int color) {
        mTransparentCircleColor = color;
    }

    public int getTransparentCircleColor() {
        return mTransparentCircleColor;
    }

    /** This stand-in has no centre text, so nothing is drawn either way. */
    public void setDrawCenterText(boolean enabled) {
    }

    /** This stand-in has no rotation gesture, so the pie never turns either way. */
    public void setRotationEnabled(boolean enabled) {
    }

    public void setHighlightPerTapEnabled(boolean enabled) {
        mHighlightPerTapEnabled = enabled;
    }

    /** Extra space around the pie, in dp. */
    public void setExtraOffsets(float left, float top, float right, float bottom) {
        mExtraOffsets[0] = left;
        mExtraOffsets[1] = top;
        mExtraOffsets[2] = right;
        mExtraOffsets[3] = bottom;
        requestLayout();
    }

    public int getHighlightedIndex() {
        return mHighlightedIndex;
    }

    /** How far a highlighted slice is pushed out, in pixels. */
    public float getSelectionShift() {
        // Fixed at 12 dp in this stub, whereas the library reads the shift from the data set.
        return dp(12);
    }

    public float getRotationAngle() {
        // Fixed in this stub, whereas the library's angle starts at 270 but can be set and changes
        // when the pie is turned.
        return 270f;
    }

    public PointF getCenterCircleBox() {
        return new PointF(mViewPortHandler.getContentRect().centerX(), mViewPortHandler.getContentRect().centerY());
    }

    public float getRadius() {
        return Math.max(0, Math.min(mViewPortHandler.getContentRect().width(), mViewPortHandler.getContentRect().height()) / 2f - getSelectionShift());
    }

    /** The sweep of each slice in degrees, in entry order. */
    public float[] getDrawAngles() {
        List<PieEntry> entries = mData.getDataSet().getEntries();
        float sum = mData.getYValueSum();
        float[] angles = new float[entries.size()];
        for (int i = 0; i < angles.length; i++) {
            angles[i] = sum == 0 ? 0 : Math.abs(entries.get(i).getValue()) / sum * 360f;
        }
        return angles;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        mViewPortHandler.setContent(getPaddingLeft() + dp(mExtraOffsets[0]), getPaddingTop() + dp(mExtraOffsets[1]),
                w - getPaddingRight() - dp(mExtraOffsets[2]), h - getPaddingBottom() - dp(mExtraOffsets[3]));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mData == null || mData.getDataSet().getEntries().isEmpty()) {
            mTextPaint.setTextAlign(Paint.Align.CENTER);
            mTextPaint.setColor(Color.rgb(247, 189, 51));
            canvas.drawText("No chart data available.", getWidth() / 2f, getHeight() / 2f, mTextPaint);
            return;
        }
        mRenderer.drawData(canvas);
        mRenderer.drawExtras(canvas);
        mRenderer.drawValues(canvas);
        if (mDescription != null && mDescription.isEnabled()) {
            mTextPaint.setTextAlign(Paint.Align.RIGHT);
            mTextPaint.setColor(Color.BLACK);
            canvas.drawText(mDescription.getText(), getWidth() - getPaddingRight() - dp(5), getHeight() - getPaddingBottom() - dp(5), mTextPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return mGestureDetector.onTouchEvent(event) || super.onTouchEvent(event);
    }

    /** Highlights the slice under the point, or clears the highlight when it is tapped again or missed. */
    private void onTap(float x, float y) {
        performClick();
        if (!mHighlightPerTapEnabled || mData == null || !mData.getDataSet().isHighlightEnabled()) {
            return;
        }
        PointF center = getCenterCircleBox();
        double distance = Math.hypot(x - center.x, y - center.y);
        float radius = getRadius();
        int index = -1;
        if (distance <= radius && distance >= radius * mHoleRadiusPercent / 100f) {
            float angle = (float) Math.toDegrees(Math.atan2(y - center.y, x - center.x));
            angle = ((angle - getRotationAngle()) % 360f + 360f) % 360f;
            float[] angles = getDrawAngles();
            float start = 0;
            for (int i = 0; i < angles.length; i++) {
                if (angle >= start && angle < start + angles[i]) {
                    index = i;
                    break;
                }
                start += angles[i];
            }
        }
        mHighlightedIndex = index == mHighlightedIndex ? -1 : index;
        invalidate();
    }
}
