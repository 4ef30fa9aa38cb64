/*
 * Clips a ConstraintLayout's children to a rounded rectangle whose radius comes from the corners
 * attribute. The constructors funnel into init, which reads the radius and prepares a fill paint.
 * On each draw pass, dispatchDraw paints the rounded shape into a new bitmap and opens an
 * offscreen layer. It then draws the children into that layer and composites the bitmap with
 * DST_IN, so only pixels inside the rounded shape survive, and finally restores the layer. If
 * building the mask or layer throws IllegalArgumentException, the children are drawn without
 * clipping.
 */
package com.telrobex.vipteam.common.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.telrobex.vipteam.R;

/**
 * 圆角Layout
 */
public class RoundConstraintLayout extends ConstraintLayout {

    // 圆角半径
    private int corners;

    // Paint属性
    private Paint maskPaint;

    // bitmap属性
    private Bitmap bitmap;

    // saveLayer 返回的图层 id
    private int layId;

    public RoundConstraintLayout(Context context) {
        this(context, null);
    }

    public RoundConstraintLayout(Context context, AttributeSet attr) {
        this(context, attr, 0);
    }

    public RoundConstraintLayout(Context context, AttributeSet attr, int defStyle) {
        super(context,attr, defStyle);
        // init runs after super so getContext and getResources are available.
        init(attr);
    }

    private void init(AttributeSet attr) {
        TypedArray localTypedArray = getContext().obtainStyledAttributes(attr, R.styleable.RoundConstraintLayout);
        // Without the attribute the radius is 0 px, which gives a square mask.
        corners = localTypedArray.getDimensionPixelOffset(R.styleable.RoundConstraintLayout_corners, 0);
        localTypedArray.recycle();

        maskPaint = new Paint();
        maskPaint.setAntiAlias(true);
        maskPaint.setColor(getResources().getColor(R.color.transparent));
        maskPaint.setStyle(Paint.Style.FILL);
        // This second setColor replaces the first. Under DST_IN only the mask's alpha decides
        // which child pixels remain.
        maskPaint.setColor(getResources().getColor(R.color.background));
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        RectF localRectF = new RectF(0.0F, 0.0F, getWidth(), getHeight());
        // 创建遮罩失败时直接按普通方式绘制
        try {
            // A new bitmap is allocated on every draw. A zero width or height makes createBitmap
            // throw IllegalArgumentException, which leads to the unclipped path.
            bitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
            Canvas localCanvas = new Canvas(bitmap);
            localCanvas.drawRoundRect(localRectF, corners, corners, maskPaint);
            // The layer redirects the following drawing offscreen, so the DST_IN step touches only
            // this layout's pixels and not what lies behind it.
            layId = canvas.saveLayer(localRectF, maskPaint, Canvas.ALL_SAVE_FLAG);
        } catch (IllegalArgumentException e) {
            super.dispatchDraw(canvas);
            return;
        }

        // Children are drawn into the offscreen layer, not directly onto the canvas.
        super.dispatchDraw(canvas);

        // DST_IN keeps child pixels only where the mask has coverage, so the corners outside the
        // rounded rectangle become transparent.
        maskPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
        canvas.drawBitmap(bitmap, 0.0F, 0.0F, maskPaint);
        // The shared paint is reset so the next saveLayer call on the following draw composites
        // normally.
        maskPaint.setXfermode(null);
        // Restoring to layId merges the clipped layer back onto the canvas.
        canvas.restoreToCount(layId);
    }
}
