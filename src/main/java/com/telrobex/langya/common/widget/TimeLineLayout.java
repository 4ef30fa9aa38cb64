/*
 * Extends RelativeLayout to draw one straight line, solid or dashed, in onDraw, so the line sits
 * beneath the child views. The line is horizontal when orientation is 0 and vertical otherwise.
 * Position, thickness, color, dash pattern and orientation come from the DashView styleable, and
 * only the start and end insets can be changed afterwards.
 */
package com.telrobex.langya.common.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.telrobex.langya.R;

public class TimeLineLayout extends RelativeLayout{

    private final Paint paint;
    private float strokeWidth = 2;  // paint stroke width
    private int strokeColor = Color.GREEN;  // paint stroke color
    private float dashWidth = 3f; // dash width
    private float dashGap = 2f;   // dash gap
    private int orientation = 0;

    private float offsetEnd; // end padding
    private float offsetAxis; // line position on the cross axis
    private float offsetStart; // start padding
    private boolean isDash; // is dash line?

    public TimeLineLayout(Context context, AttributeSet attrs) {
        super(context,attrs);

        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // A layout skips onDraw unless told otherwise, and onDraw draws the line.
        setWillNotDraw(false);

        // setLayerType exists from API 11, so older devices skip it; from then on this view and
        // its children render in a software layer.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            setLayerType(LAYER_TYPE_SOFTWARE, null);
        }

        // get the xml attr params
        TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.DashView);
        // Attributes are read by index into the DashView array, and these defaults replace the
        // field initializers; for example, dashWidth becomes 2, not 3, when unset.
        offsetAxis = a.getDimension(3, 0);
        offsetStart = a.getDimension(5, 0);
        offsetEnd = a.getDimension(4, 0);

        strokeWidth = a.getDimension(8, 2);
        dashWidth = a.getDimension(2, 2);
        dashGap = a.getDimension(1, 2);
        strokeColor = a.getColor(7, strokeColor);
        orientation = a.getInteger(6, orientation);

        isDash = a.getBoolean(0,false);
        a.recycle();

        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(strokeWidth);
        paint.setColor(strokeColor);

        // The dash effect is set only here, so whether the line is solid or dashed cannot change
        // after construction.
        if(isDash)
            paint.setPathEffect(new DashPathEffect(new float[]{dashWidth, dashGap}, 0));
    }

    /**
     * Takes effect on the next draw; the setter does not request one.
     */
    public void setOffsetStart(float start){
        offsetStart = start;
    }

    public void setOffsetEnd(float end){
        offsetEnd = end;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The insets shorten the line from both ends. For example, width 300, offsetStart 10,
        // offsetEnd 20 and offsetAxis 5 draw from (10,5) to (280,5).
        if(orientation==0){
            canvas.drawLine(offsetStart, offsetAxis, getWidth()-offsetEnd, offsetAxis, paint);
        }else{
            canvas.drawLine(offsetAxis, offsetStart, offsetAxis,getHeight()-offsetEnd, paint);
        }

    }
}
