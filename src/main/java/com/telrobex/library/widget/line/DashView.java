/*
 * Draws one straight dashed line through the centre of the view, either horizontal or vertical.
 * Stroke width, colour, dash length and gap come from the DashView XML attributes. The Paint is
 * set up once in the constructor and reused by every onDraw.
 */
package com.telrobex.library.widget.line;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.ColorInt;

import com.telrobex.library.R;

public class DashView extends View {

	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	/**
	 * 画笔的宽度
	 */
	private float strokeWidth = 2;
	
	/**
	 * 画笔颜色
	 */
	private int strokeColor = Color.GREEN;
	
	/**
	 * 虚线宽度
	 */
	private float dashWidth = 3;
	
	/**
	 * 虚线间隔距离
	 */
	private float dashGap = 2;
	
	/**
	 * 虚线方向
	 * 0 横
	 * 1 竖
	 */
	private int orientation = 0;

	public DashView(Context context, AttributeSet attrs) {
		super(context, attrs);

		//禁止硬件加速
		setLayerType(View.LAYER_TYPE_SOFTWARE, null);

		TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.DashView);
		// These attribute fallbacks replace the field initialisers, so an unset dashWidth becomes
		// 2 px.
		this.strokeWidth = a.getDimension(R.styleable.DashView_strokeWidth, 2);
		this.dashWidth = a.getDimension(R.styleable.DashView_dashWidth, 2);
		this.dashGap = a.getDimension(R.styleable.DashView_dashGap, 2);		
		this.strokeColor = a.getColor(R.styleable.DashView_strokeColor, Color.GREEN);
		this.orientation = a.getInteger(R.styleable.DashView_orientation, 0);
		a.recycle();
		
		this.paint.setStyle(Paint.Style.STROKE);
		this.paint.setStrokeWidth(strokeWidth);
		this.paint.setColor(strokeColor);
		// The intervals are an on length then an off length, with phase 0. For example, dashWidth
		// 4 and dashGap 2 repeat every 6 px, starting with a dash.
		this.paint.setPathEffect(new DashPathEffect(new float[] { dashWidth, dashGap }, 0));
    }

	public void setStrokeColor(@ColorInt int color) {
		strokeColor = color;
		paint.setColor(color);
		// Only the paint's colour is read when drawing, so the view is redrawn to show it.
		invalidate();
	}

    @Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		// Only 0 means horizontal; any other orientation value draws a vertical line.
		if (orientation == 0) {
			// Halving uses integer division, so a 5 px tall view draws its line at y = 2.
			int height = getHeight() / 2;
			canvas.drawLine(0, height, getWidth(), height, paint);
		} else {
			int width = getWidth() / 2;
			canvas.drawLine(width, 0, width, getHeight(), paint);
		}
	}
}
