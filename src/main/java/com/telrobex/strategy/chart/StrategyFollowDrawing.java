/*
 * Draws strategy markers over a candlestick chart: an icon at the candle matching the entry set's
 * follow time, another at the candle matching its unfollow time, and dashed horizontal lines with
 * labelled badges at the stop and target prices. onInit must run first, to store the render and
 * chart rectangle and build the paints; setContext must be called before any marker is drawn,
 * because the icon bitmaps are decoded from its resources. All drawing happens in onComputeOver;
 * computePoint and onDrawOver do nothing.
 */
package com.telrobex.strategy.chart;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;

import com.telrobex.strategy.R;
import com.scwang.smartrefresh.layout.util.DensityUtil;
import com.obrerix.ikvstockchart.drawing.IDrawing;
import com.obrerix.ikvstockchart.entry.Entry;
import com.obrerix.ikvstockchart.entry.EntrySet;
import com.obrerix.ikvstockchart.entry.SizeColor;
import com.obrerix.ikvstockchart.render.AbstractRender;

import java.text.DecimalFormat;

public class StrategyFollowDrawing implements IDrawing {

    /**
     * Formats prices to two decimals for the badge text, so 12.3456 becomes "12.35".
     */
    private final DecimalFormat decimalFormatter = new DecimalFormat("0.00");

    // x offset of the target price point within a candle slot
    private float candleSpace = 0.1F;

    private AbstractRender render;

    private Paint followPaint;
    private Paint targetPaint;
    private Paint targetLinePaint;
    /**
     * Copy of the chart area, used for clipping and for deciding when a marker must switch to its
     * horizontal variant.
     */
    private final RectF kLineRect = new RectF();

    private Context context;
    private Bitmap bitmapFollow;
    private Bitmap bitmapMax;
    private Bitmap bitmapMin;
    private Bitmap bitmapUnFollow;
    private Bitmap bitmapFollowHorizontal;
    private Bitmap bitmapUnFollowHorizontal;

    /**
     * Reusable two-value buffers: index 0 holds the x slot and index 1 the price, and
     * render.mapPoints overwrites both in place with pixel coordinates.
     */
    private float[] targetMax = new float[2];
    private float[] targetMin = new float[2];

    private float[] follow = new float[2];
    private float[] unFollow = new float[2];

    public void setContext(Context context) {
        this.context = context;
    }

    @Override
    public void onInit(RectF rectF, AbstractRender abstractRender) {
        this.render = abstractRender;

        kLineRect.set(rectF);

        SizeColor sizeColor = abstractRender.configuration();

        if (followPaint == null) {
            followPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            followPaint.setStyle(Paint.Style.FILL);
            followPaint.setStrokeWidth(sizeColor.getCandleBorderSize());
        }

        if (targetPaint == null) {
            targetPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            targetPaint.setTextSize(sizeColor.getTargetTextSize());
            targetPaint.setColor(sizeColor.getTargetColor());
        }

        if (targetLinePaint == null) {
            targetLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            // Starting colour only; onComputeOver sets this paint's colour again before each price
            // line, because the stop and target lines share it.
            targetLinePaint.setColor(0xffe74932);
            targetLinePaint.setStyle(Paint.Style.STROKE);
            targetLinePaint.setStrokeWidth(1);
            DashPathEffect pathEffect = new DashPathEffect(new float[]{5, 5, 5, 5}, 1);
            targetLinePaint.setPathEffect(pathEffect);
        }
    }

    @Override
    public void computePoint(int startIndex, int stopIndex, int pointNumber) {
    }

    @Override
    public void onComputeOver(Canvas canvas, int startIndex, int stopIndex, float animateXPercent, float animateYPercent) {
        EntrySet entrySet = render.getEntrySet();
        render.configuration();

        canvas.save();
        // Clipping to the chart area keeps icons and labels from spilling onto the axes; restore
        // at the end undoes it.
        canvas.clipRect(kLineRect);

        // stopIndex is exclusive, and both indices must be valid positions in the entry list.
        for (int index = startIndex; index < stopIndex; index++) {
            Entry entry = entrySet.getEntryList().get(index);

            if (entrySet.getFollowTime().equals(entry.xLabel)) {
                // Adding 0.5 places the point at the centre of the candle slot, so index 3 maps
                // from x = 3.5.
                follow[0] = index + 0.5f;
                follow[1] = entry.getHigh();
                render.mapPoints(follow);
                // Both follow bitmaps are decoded together on the first match and reused on every
                // later frame.
                if (bitmapFollow == null) {
                    bitmapFollow = BitmapFactory.decodeResource(context.getResources(), R.drawable.strategy_follow);
                    bitmapFollowHorizontal = BitmapFactory.decodeResource(context.getResources(), R.drawable.strategy_follow_horizontal);
                }
                float top = follow[1] - 2 - bitmapFollow.getHeight();
                // The upright icon sits 2 px above the high. If its top would rise above the
                // chart, or its right edge would pass the chart's right side, the horizontal icon
                // is drawn instead. It ends at the point and is centred vertically on the high.
                if (top < kLineRect.top || follow[0] + bitmapFollow.getWidth() > kLineRect.right) {
                    canvas.drawBitmap(bitmapFollowHorizontal, follow[0] + 0.5f - bitmapFollowHorizontal.getWidth(), follow[1] - bitmapFollowHorizontal.getHeight() / 2, followPaint);
                } else {
                    canvas.drawBitmap(bitmapFollow, follow[0] + 0.5f - bitmapFollow.getWidth() / 2, top, followPaint);
                }
            }

            if (entrySet.getUnFollowTime().equals(entry.xLabel)) {
                unFollow[0] = index + 0.5f;
                unFollow[1] = entry.getLow();
                render.mapPoints(unFollow);
                if (bitmapUnFollow == null) {
                    bitmapUnFollow = BitmapFactory.decodeResource(context.getResources(), R.drawable.strategy_un_follow);
                    bitmapUnFollowHorizontal = BitmapFactory.decodeResource(context.getResources(), R.drawable.strategy_un_follow_horizontal);
                }
                float right = unFollow[0] + bitmapUnFollow.getWidth();
                // Mirror of the follow case: the upright icon hangs 2 px below the low. If it
                // would pass the bottom or right edge, the horizontal icon is drawn left of the
                // point and centred on the low.
                if (unFollow[1] + bitmapUnFollow.getHeight() > kLineRect.bottom || right > kLineRect.right) {
                    canvas.drawBitmap(bitmapUnFollowHorizontal, unFollow[0] - bitmapUnFollowHorizontal.getWidth(), unFollow[1] - bitmapUnFollowHorizontal.getHeight() / 2, followPaint);
                } else {
                    canvas.drawBitmap(bitmapUnFollow, unFollow[0] - 1 - bitmapUnFollow.getWidth() / 2, unFollow[1] + 2, followPaint);
                }
            }
            // A target of exactly 0 means none is set, so nothing is drawn for it.
            if (entrySet.getTargetMin() != 0f) {
                targetMin[0] = index + candleSpace;
                targetMin[1] = entrySet.getTargetMin();
                render.mapPoints(targetMin);
                // The line and badge are drawn only when the mapped price lies strictly inside the
                // chart's vertical range. The y position depends only on the price, so every index
                // in the loop draws at the same place.
                if (targetMin[1] < kLineRect.bottom && targetMin[1] > kLineRect.top) {
                    String text = "防守位" + decimalFormatter.format(entrySet.getTargetMin());
                    Rect bounds = new Rect();
                    targetPaint.getTextBounds(text, 0, text.length(), bounds);
                    int textWidth = bounds.width();
                    int textHeight = bounds.height();
                    if (bitmapMin == null) {
                        Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.strategy_stock_traget_min);
                        // The badge is widened by the average character width for each character
                        // past 7. For a 9-character text measuring 90 px, that gives 90 / 9 * 2 =
                        // 20 px extra. The scaled bitmap is kept, so later texts of another length
                        // keep the first width.
                        int appendWidth = text.length() > 7 ? textWidth / text.length() * (text.length() - 7) : 0;
                        bitmapMin = Bitmap.createScaledBitmap(bitmap, bitmap.getWidth() + appendWidth, bitmap.getHeight(), true);
                    }
                    targetLinePaint.setColor(0xfffa9e00);
                    // The dashed line starts at the badge's width and runs to the right edge of
                    // the chart.
                    canvas.drawLine(bitmapMin.getWidth(), targetMin[1], kLineRect.right, targetMin[1], targetLinePaint);
                    canvas.drawBitmap(bitmapMin, DensityUtil.dp2px(5), targetMin[1] - bitmapMin.getHeight() / 2F, targetPaint);
                    // Adding half the text height to the mapped y, less 3 px, centres the baseline
                    // text roughly on the price line.
                    canvas.drawText(text, DensityUtil.dp2px(12), targetMin[1] + textHeight / 2F - 3, targetPaint);
                }

            }
            if (entrySet.getTargetMax() != 0f) {
                targetMax[0] = index + candleSpace;
                targetMax[1] = entrySet.getTargetMax();
                render.mapPoints(targetMax);
                if (targetMax[1] < kLineRect.bottom && targetMax[1] > kLineRect.top) {
                    String text = "目标价" + decimalFormatter.format(entrySet.getTargetMax());
                    Rect bounds = new Rect();
                    targetPaint.getTextBounds(text, 0, text.length(), bounds);
                    int textWidth = bounds.width();
                    int textHeight = bounds.height();
                    if (bitmapMax == null) {
                        Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.strategy_stock_traget_max);
                        // Same widening rule as the stop badge, applied to this badge's own text
                        // on first use.
                        int appendWidth = text.length() > 7 ? textWidth / text.length() * (text.length() - 7) : 0;
                        bitmapMax = Bitmap.createScaledBitmap(bitmap, bitmap.getWidth() + appendWidth, bitmap.getHeight(), true);
                    }
                    // Reset here because the stop branch above may have left the shared line paint
                    // in its own colour.
                    targetLinePaint.setColor(0xffe74932);
                    canvas.drawLine(bitmapMax.getWidth(), targetMax[1], kLineRect.right, targetMax[1], targetLinePaint);
                    canvas.drawBitmap(bitmapMax, DensityUtil.dp2px(5), targetMax[1] - bitmapMax.getHeight() / 2F, targetPaint);
                    canvas.drawText(text, DensityUtil.dp2px(12), targetMax[1] + textHeight / 2F - 3, targetPaint);
                }

            }
        }
        canvas.restore();
    }

    @Override
    public void onDrawOver(Canvas canvas) {
    }
}
