/*
 * Button that, while loading, draws a wheel of twelve spokes instead of its normal content.
 * onMeasure builds one rounded spoke as a path scaled to the shorter side. An endless linear
 * animator steps a rotation angle in 30-degree jumps and invalidates, and onDraw draws the path
 * twelve times around the centre with rising alpha. startLoading and stopLoading flip isLoading
 * and drive the animator, and detaching from the window stops the animation.
 */
package com.telrobex.platform.common.widgets.states.loading;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.animation.LinearInterpolator;

import androidx.appcompat.widget.AppCompatButton;

/**
 * 加载时绘制旋转指示器的button
 */

public class LoadingButton extends AppCompatButton {

    protected Paint mPaint = new Paint();
    protected ValueAnimator mValueAnimator;
    protected float mWidth = 0;
    protected float mHeight = 0;
    /**
     * Current wheel rotation, a multiple of 30 between 30 and 3600.
     */
    protected int mProgressDegree = 0;
    protected Path mPath = new Path();
    protected boolean isLoading;

    public LoadingButton(Context context) {
        this(context, null);
    }

    public LoadingButton(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    public LoadingButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setAntiAlias(true);
        mPaint.setColor(0xffaaaaaa);

        // Counts 30 to 3600 (ten turns) over ten seconds, about one turn per second, restarting
        // forever.
        mValueAnimator = ValueAnimator.ofInt(30,360 * 10);
        mValueAnimator.setDuration(10 * 1000);
        mValueAnimator.setInterpolator(new LinearInterpolator());
        mValueAnimator.setRepeatCount(-1);
        mValueAnimator.setRepeatMode(ValueAnimator.RESTART);

        mValueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // Integer division floors to a whole step: 47 gives 30, 89 gives 60.
                int value = (int) animation.getAnimatedValue();
                // 按30度一格跳动
                mProgressDegree = value/30 * 30;
                invalidate();
            }
        });

        setGravity(Gravity.CENTER);
    }

    @Override
    protected void onDetachedFromWindow() {
        stopLoading();
        super.onDetachedFromWindow();
    }

    /**
     * 开始加载动画并设置按钮是否可点
     * @param enabled 开启或禁止按钮点击，一般都是禁止
     */
    public void startLoading(boolean enabled) {
        setEnabled(enabled);
        startLoading();
    }

    /** 是否正在加载 */
    public boolean isLoading() {
        return isLoading;
    }

    /** 开始加载动画 */
    public void startLoading() {
        if (isLoading) {
            return;
        }
        isLoading = true;
        // Cancelling first makes start begin again from the first value.
        mValueAnimator.cancel();
        mValueAnimator.start();
    }

    /**
     * 关闭加载动画并设置按钮是否可点
     * @param enabled 开启或禁止按钮点击，一般都是开启
     */
    public void stopLoading(boolean enabled) {
        setEnabled(enabled);
        stopLoading();
    }

    /** 关闭加载动画 */
    public void stopLoading() {
        if (!isLoading) {
            return;
        }
        isLoading = false;
        mValueAnimator.cancel();
        // Redraws so onDraw falls back to the normal button content.
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int w = getMeasuredWidth();
        int h = getMeasuredHeight();
        // One unit is a fortieth of the shorter side: a 200x80 button gives 2 px.
        float size = Math.min(w, h) / 40f;

        // The path is rebuilt only when the measured size changes.
        if (mWidth == w && mHeight == h) {
            return;
        }

        mWidth = w;
        mHeight = h;

        float centerX = w / 2f;
        float centerY = h / 2f;

        mPath.reset();

        // The spoke is a rectangle 2 units high from 8 to 5 units left of centre, capped by
        // circles of radius one unit; on a 200x80 button it spans 10 to 16 px left of centre plus
        // 2 px caps.
        mPath.addCircle(centerX - size * 5f,centerY,size,Path.Direction.CW);

        mPath.addRect(centerX - size*8,centerY - size,centerX - size*5,centerY + size,Path.Direction.CW);

        mPath.addCircle(centerX - size*8,centerY,size,Path.Direction.CW);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (isLoading) {
            drawLoading(canvas);
        }else{
            super.onDraw(canvas);
        }
    }

    private void drawLoading(Canvas canvas){
        canvas.save();

        // Rotating the whole canvas about the centre by the current step turns the wheel.
        canvas.rotate(mProgressDegree,
                mWidth/2,
                mHeight/2
        );

        // Each pass adds another 30 degrees, so twelve spokes close the circle; 17*(i+5) reaches
        // 255 at i=10, leaving the last two spokes equally opaque.
        for (int i = 0; i < 12; i++) {
            // Alpha rises with i from 85 up to 255, so later spokes are more opaque.
            mPaint.setAlpha(Math.min(255, 17 * (i+5)));
            canvas.rotate(
                    30,
                    mWidth/2,
                    mHeight/2
            );
            canvas.drawPath(mPath,mPaint);
        }
        // Restore undoes all thirteen rotations so later drawing is not turned.
        canvas.restore();
    }
}
