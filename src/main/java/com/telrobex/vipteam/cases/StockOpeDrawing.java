/*
 * Marks visible candles whose xLabel appears in the entry set's operated-time list with a vertical
 * line from the canvas top down to a dot near the canvas bottom. The candle matching the current
 * operating time also gets a larger outer circle in a separate color. All drawing happens in
 * onComputeOver; computePoint and onDrawOver do nothing. setContext must come before onInit, which
 * reads colors from resources, and onInit must run before onComputeOver, which uses the stored
 * render and paints.
 */
package com.telrobex.vipteam.cases;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import com.telrobex.vipteam.R;
import com.telrobex.vipteam.common.util.ListUtils;
import com.obrerix.ikvstockchart.drawing.IDrawing;
import com.obrerix.ikvstockchart.entry.Entry;
import com.obrerix.ikvstockchart.entry.EntrySet;
import com.obrerix.ikvstockchart.render.AbstractRender;

import java.util.List;

public class StockOpeDrawing implements IDrawing {
    /**
     * Offset of half a candle puts the mark at the candle's center, the same x that the render's
     * highlight uses.
     */
    private float candleSpace = 0.5f;
    private Context context;
    private AbstractRender render;
    private final RectF kLineRect = new RectF();
    private Paint opePaint;
    private Paint circlePaint;
    private Paint outCirclePaint;
    private int opeSelectedColor; //小竖线 操作时间
    private int opeUnSelectedColor;//小竖线 已操作时间
    private int circleColor; //外层圆点颜色

    private float lineStrokeWidth = 10;//操作的线宽度
    private float circleInRadius = 12; //内层 实心圆点的 半径
    private float circleOutRadius = 24; //外层 圆点的 半径

    /**
     * Subtracted together with a further 60 from the canvas height; e.g. a canvas 800 high puts
     * the dot at y 728.
     */
    private int yTranslate = 12;//Y轴 位移

    public StockOpeDrawing() {

    }

    public void setContext(Context context) {
        this.context = context;
    }

    @Override
    public void onInit(RectF rect, AbstractRender render) {
        this.render = render;
        // Copies the rect values; the clip in onComputeOver uses this copy.
        kLineRect.set(rect);

        opeSelectedColor = context.getResources().getColor(R.color.vipteam_stock_operating_time);
        opeUnSelectedColor = context.getResources().getColor(R.color.vipteam_stock_operated_time);
        circleColor = context.getResources().getColor(R.color.vipteam_stock_out_circle);

        // Paints are built only on the first init, while colors are re-read on every init and
        // applied at draw time.
        if (opePaint == null) {
            opePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            opePaint.setStyle(Paint.Style.FILL_AND_STROKE);
            opePaint.setStrokeWidth(lineStrokeWidth);
        }
        if (circlePaint == null) {
            circlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            circlePaint.setStyle(Paint.Style.FILL_AND_STROKE);
            circlePaint.setStrokeWidth(1);
        }
        if (outCirclePaint == null) {
            outCirclePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            outCirclePaint.setStyle(Paint.Style.FILL_AND_STROKE);
            outCirclePaint.setStrokeWidth(1);
            outCirclePaint.setColor(circleColor);
        }
    }

    @Override
    public void computePoint(int startIndex, int endIndex, int index) {

    }

    @Override
    public void onComputeOver(Canvas canvas, int startIndex, int endIndex, float minY, float maxY) {
        EntrySet entrySet = render.getEntrySet();
        // Save and restore keep the K-line clip from leaking into the drawings that follow in the
        // render's list; anything below the rect's bottom is clipped.
        canvas.save();
        canvas.clipRect(kLineRect);
        List<String> operatedTimes = entrySet.getOperatedTimes();
        if (!ListUtils.isEmpty(operatedTimes)) {
            for (int index = startIndex; index < endIndex; index++) {
                Entry entry = entrySet.getEntryList().get(index);
                // Each visible entry is checked against every operated time by exact string
                // equality, so a duplicate time draws the same mark twice.
                for (int i = 0; i < operatedTimes.size(); i++) {
                    String operatedTime = operatedTimes.get(i);
                    if (entry.xLabel.equals(operatedTime)) {
                        // Only x matters; the mapped y is ignored in favor of fixed values.
                        float[] point = new float[]{index + candleSpace, 0};
                        render.mapPoints(point);
                        float yTrans = canvas.getHeight() - 60 - yTranslate;
                        if (entry.xLabel.equals(entrySet.getOperatingTime())) {
                            //当前K线 正在操作中
                            opePaint.setColor(opeSelectedColor);
                            circlePaint.setColor(opeSelectedColor);
                            outCirclePaint.setColor(circleColor);
                            // Outer circle first, then the line, then the inner dot, so the dot
                            // sits on top of the line's end.
                            canvas.drawCircle(point[0], yTrans, circleOutRadius, outCirclePaint);
                            canvas.drawLine(point[0], 0, point[0], yTrans, opePaint);
                            canvas.drawCircle(point[0], yTrans, circleInRadius, circlePaint);
                        } else {
                            opePaint.setColor(opeUnSelectedColor);
                            circlePaint.setColor(opeUnSelectedColor);
                            canvas.drawLine(point[0], 0, point[0], yTrans, opePaint);
                            canvas.drawCircle(point[0], yTrans, circleInRadius, circlePaint);
                        }

                    }
                }
            }
        }
        canvas.restore();

    }

    @Override
    public void onDrawOver(Canvas canvas) {

    }
}
