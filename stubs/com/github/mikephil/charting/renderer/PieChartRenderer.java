// Stand-in for MPAndroidChart (com.github.mikephil.charting), not served by any registry:
// draws the slices (the highlighted one pushed out), the hole with its transparent ring, and the
// value labels inside the slices or outside on a two-part line.
package com.github.mikephil.charting.renderer;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.RectF;

import com.github.mikephil.charting.animation.ChartAnimator;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.utils.ViewPortHandler;

import java.util.List;

public class PieChartRenderer {

    protected PieChart mChart;
    protected ChartAnimator mAnimator;
    protected ViewPortHandler mViewPortHandler;
    protected Paint mRenderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected Paint mHolePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected Paint mValuePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected Paint mValueLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public PieChartRenderer(PieChart chart, ChartAnimator animator, ViewPortHandler viewPortHandler) {
        mChart = chart;
        mAnimator = animator;
        mViewPortHandler = viewPortHandler;
        mRenderPaint.setStyle(Paint.Style.FILL);
        mValueLinePaint.setStyle(Paint.Style.STROKE);
    }

    /** The label of the entry, through the data set's formatter when it has one. */
    protected String formatValue(PieDataSet dataSet, PieEntry entry) {
        return dataSet.getValueFormatter() != null
                ? dataSet.getValueFormatter().getFormattedValue(entry.getValue())
                : String.valueOf(entry.getValue());
    }

    public void drawData(Canvas canvas) {
        PieDataSet dataSet = mChart.getData().getDataSet();
        float[] angles = mChart.getDrawAngles();
        PointF center = mChart.getCenterCircleBox();
        float radius = mChart.getRadius();
        float gap = radius > 0 ? (float) Math.toDegrees(mChart.dp(dataSet.getSliceSpace()) / radius) : 0;
        float angle = mChart.getRotationAngle();
        for (int i = 0; i < angles.length; i++) {
            float sweep = angles[i] * mAnimator.getPhaseY();
            if (sweep > 0) {
                float r = i == mChart.getHighlightedIndex() ? radius + mChart.getSelectionShift() : radius;
                RectF oval = new RectF(center.x - r, center.y - r, center.x + r, center.y + r);
                mRenderPaint.setColor(dataSet.getColor(i));
                float drawn = sweep > gap && angles.length > 1 ? sweep - gap : sweep;
                canvas.drawArc(oval, angle + (sweep - drawn) / 2f, drawn, true, mRenderPaint);
            }
            angle += sweep;
        }
    }

    /** The hole, and the translucent ring between the hole and the transparent-circle radius. */
    public void drawExtras(Canvas canvas) {
        PointF center = mChart.getCenterCircleBox();
        float radius = mChart.getRadius();
        float hole = radius * mChart.getHoleRadius() / 100f;
        float ring = radius * mChart.getTransparentCircleRadius() / 100f;
        if (ring > hole) {
            int color = mChart.getTransparentCircleColor();
            mHolePaint.setColor(Color.argb(mChart.getTransparentCircleAlpha(), Color.red(color), Color.green(color), Color.blue(color)));
            mHolePaint.setXfermode(null);
            canvas.drawCircle(center.x, center.y, ring, mHolePaint);
        }
        if (hole > 0) {
            // Punches the hole so that a transparent hole colour shows what is behind the chart.
            int save = canvas.saveLayer(null, null);
            mHolePaint.setColor(Color.BLACK);
            mHolePaint.setXfermode(new android.graphics.PorterDuffXfermode(android.graphics.PorterDuff.Mode.CLEAR));
            canvas.drawCircle(center.x, center.y, hole, mHolePaint);
            canvas.restoreToCount(save);
            mHolePaint.setXfermode(null);
            mHolePaint.setColor(mChart.getHoleColor());
            canvas.drawCircle(center.x, center.y, hole, mHolePaint);
        }
    }

    /**
     * Unlike MPAndroidChart, which can also draw each entry's label text next to its value, this
     * stub draws only the values.
     */
    public void drawValues(Canvas canvas) {
        PieDataSet dataSet = mChart.getData().getDataSet();
        List<PieEntry> entries = dataSet.getEntries();
        float[] angles = mChart.getDrawAngles();
        PointF center = mChart.getCenterCircleBox();
        float radius = mChart.getRadius();
        float hole = radius * mChart.getHoleRadius() / 100f;
        mValuePaint.setTextSize(mChart.dp(dataSet.getValueTextSize()));
        mValuePaint.setColor(dataSet.getValueTextColor());
        boolean outside = dataSet.getYValuePosition() == PieDataSet.ValuePosition.OUTSIDE_SLICE;
        float angle = mChart.getRotationAngle();
        for (int i = 0; i < angles.length; i++) {
            float middle = (float) Math.toRadians(angle + angles[i] / 2f);
            angle += angles[i];
            if (angles[i] == 0) {
                continue;
            }
            float cos = (float) Math.cos(middle);
            float sin = (float) Math.sin(middle);
            String text = formatValue(dataSet, entries.get(i));
            if (!outside) {
                float r = (radius + hole) / 2f;
                mValuePaint.setTextAlign(Paint.Align.CENTER);
                canvas.drawText(text, center.x + r * cos, center.y + r * sin, mValuePaint);
                continue;
            }
            // The library's geometry: the line starts three quarters into the ring, bends at
            // (1 + part1) times the label radius, and runs part2 of it sideways, shorter near the
            // horizontal.
            float labelRadius = (radius + hole) / 2f;
            float r0 = (radius - hole) * 0.75f + hole;
            float x0 = center.x + r0 * cos;
            float y0 = center.y + r0 * sin;
            float r1 = labelRadius * (1 + dataSet.getValueLinePart1Length());
            float x1 = center.x + r1 * cos;
            float y1 = center.y + r1 * sin;
            boolean right = cos >= 0;
            float x2 = x1 + (right ? 1 : -1) * labelRadius * dataSet.getValueLinePart2Length() * Math.abs(sin);
            mValueLinePaint.setColor(dataSet.getColor(i));
            Path line = new Path();
            line.moveTo(x0, y0);
            line.lineTo(x1, y1);
            line.lineTo(x2, y1);
            canvas.drawPath(line, mValueLinePaint);
            mValuePaint.setTextAlign(right ? Paint.Align.LEFT : Paint.Align.RIGHT);
            canvas.drawText(text, x2 + (right ? 1 : -1) * mChart.dp(2), y1 + mValuePaint.getTextSize() / 3f, mValuePaint);
        }
    }
}
