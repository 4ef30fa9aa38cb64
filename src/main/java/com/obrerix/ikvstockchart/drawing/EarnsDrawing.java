/*
 * Draws two stroked lines in two configured colours, one through each entry's open value and one
 * through its close value. onInit stores the render and the clip rectangle and sets up both
 * paints. computePoint adds one mapped point per index to each path and starts over at startIndex.
 * onComputeOver strokes both paths clipped to the rectangle.
 */
package com.obrerix.ikvstockchart.drawing;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;

import com.obrerix.ikvstockchart.entry.Entry;
import com.obrerix.ikvstockchart.entry.SizeColor;
import com.obrerix.ikvstockchart.render.AbstractRender;

public class EarnsDrawing implements IDrawing {
    private final RectF rectDraw =new RectF();
    private Paint paint1=new Paint(Paint.ANTI_ALIAS_FLAG);
    private Paint paint2=new Paint(Paint.ANTI_ALIAS_FLAG);
    private Path path1=new Path();
    private Path path2=new Path();
    private float[] point1=new float[2];
    private float[] point2=new float[2];
    private SizeColor sizeColor;
    private AbstractRender render;
    @Override
    public void onInit(RectF rectF, AbstractRender abstractRender) {
        this.render=abstractRender;
        sizeColor =render.configuration();

        rectDraw.set(rectF);
        paint1.setStyle(Paint.Style.STROKE);
        paint1.setStrokeWidth(sizeColor.earningLineSize);
        paint1.setColor(sizeColor.earningColor1);

        paint2.setStyle(Paint.Style.STROKE);
        paint2.setStrokeWidth(sizeColor.earningLineSize);
        paint2.setColor(sizeColor.earningColor2);
    }

    @Override
    public void computePoint(int startIndex, int stopIndex, int index) {
        Entry entry=render.getEntrySet().getEntryList().get(index);
        // Each point sits 0.1 into the entry's slot rather than at its centre.
        point1[0]=index+0.1f;
        point1[1]=entry.open;
        render.mapPoints(point1);

        point2[0]=index+0.1f;
        point2[1]=entry.close;
        render.mapPoints(point2);

        // On the first index, each path starts at the rectangle's left edge at the point's height,
        // so a flat segment leads in from the edge to the first point.
        if (index==startIndex){
            path1.reset();
            path1.moveTo(rectDraw.left,point1[1]);
            path1.lineTo(point1[0],point1[1]);

            path2.reset();
            path2.moveTo(rectDraw.left,point2[1]);
            path2.lineTo(point2[0],point2[1]);
        }else{
            path1.lineTo(point1[0],point1[1]);
            path2.lineTo(point2[0],point2[1]);
        }
    }

    @Override
    public void onComputeOver(Canvas canvas, int startIndex, int stopIndex, float maxHigh, float minLow) {
        canvas.save();
        canvas.clipRect(rectDraw);
        // path2 is drawn first, so the open-value line drawn with paint1 lies on top where the two
        // lines cross.
        canvas.drawPath(path2,paint2);
        canvas.drawPath(path1,paint1);
        canvas.restore();
    }

    @Override
    public void onDrawOver(Canvas canvas) {

    }
}
