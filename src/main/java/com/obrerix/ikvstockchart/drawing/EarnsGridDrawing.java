/*
 * Draws reference lines and labels from the entry set's extras: a dashed horizontal line with a
 * right-aligned name for each level, and x-axis labels at evenly spaced entries. All of the
 * drawing happens in onComputeOver, and computePoint does nothing. Nothing is drawn when extras is
 * null or the set is empty.
 */
package com.obrerix.ikvstockchart.drawing;

import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.RectF;

import com.obrerix.ikvstockchart.entry.Entry;
import com.obrerix.ikvstockchart.entry.Extras;
import com.obrerix.ikvstockchart.entry.SizeColor;
import com.obrerix.ikvstockchart.render.AbstractRender;

public class EarnsGridDrawing implements IDrawing {
    private Paint drawPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Paint gridPaint = new Paint(Paint.ANTI_ALIAS_FLAG);;
    private final RectF rectGrid =new RectF();
    private final float[] point=new float[2];
    private AbstractRender render;
    private SizeColor sizeColor;
    @Override
    public void onInit(RectF rectF, AbstractRender abstractRender) {
        this.render=abstractRender;
        sizeColor =render.configuration();

        rectGrid.set(rectF);

        drawPaint.setTextSize(sizeColor.xLabelSize);

        gridPaint.setStyle(Paint.Style.STROKE);
        gridPaint.setPathEffect(new DashPathEffect(
                new float[]{sizeColor.gridDashSpace, sizeColor.gridDashSpace}, 0));
        gridPaint.setStrokeWidth(sizeColor.getGridSize());
        gridPaint.setColor(sizeColor.getGridColor());

        drawPaint.setColor(sizeColor.xLabelColor);
        drawPaint.setStyle(Paint.Style.FILL);
        drawPaint.setTextAlign(Paint.Align.LEFT);
    }

    @Override
    public void computePoint(int startIndex, int stopIndex, int index) {

    }

    @Override
    public void onComputeOver(Canvas canvas, int startIndex, int stopIndex, float maxHigh, float minLow) {
        int size=render.getEntrySet().size();
        if (render.getEntrySet().extras==null||size==0){
            return;
        }
        drawPaint.setTextSize(sizeColor.yLabelSize);
        // Each level line stops four label sizes short of the right edge, which leaves room for
        // the level name drawn flush against that edge.
        float offset=sizeColor.yLabelSize*4f;
        for (Extras.Level level : render.getEntrySet().extras.levels) {
            point[1]=level.value;
            render.mapPoints(point);
            canvas.drawLine(rectGrid.left,point[1],rectGrid.right-offset,point[1],gridPaint);
            // Moving the baseline down by a third of the text size puts the text roughly level
            // with the line.
            canvas.drawText(level.name,rectGrid.right-drawPaint.measureText(level.name),point[1]+sizeColor.yLabelSize/3f,drawPaint);
        }

        drawPaint.setTextSize(sizeColor.xLabelSize);
        // The step is a quarter of extras.count and is also the loop bound. With count 240 and 240
        // entries, labels go at entries 0, 60, 120 and 180, and index 240 ends the method. A count
        // below 4 gives no labels.
        int count=render.getEntrySet().extras.count/4;
        for (int i = 0; i < count; i++) {
            int index=i*count;
            // This returns from the whole method, so no further labels are drawn once an index
            // passes the last entry.
            if (index>=size){
                return;
            }
            point[0]=index;
            render.mapPoints(point);
            canvas.drawText(render.getEntrySet().getEntryList().get(index).xLabel, point[0], rectGrid.bottom - sizeColor.xLabelSize, drawPaint);
        }
    }

    @Override
    public void onDrawOver(Canvas canvas) {
        int size=render.getEntrySet().size();
        if (size==0){
            return;
        }
    }
}
