/*
 * Adds a row of dots under a constant banner, with the current page drawn as a rounded pill that
 * slides and stretches as pages scroll. Each constructor calls onCreate, which builds a DotsView,
 * colors and sizes it from resources and pins it to the bottom center. DotsView sets its size from
 * the dot count, radius and ratioSelected. onPageScrolled records the page and offset, and onDraw
 * turns them into circle and pill positions. With fewer than two dots it keeps its default size
 * and draws nothing.
 */
package com.telrobex.stock.quote.market;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;

import com.telrobex.platform.R;
import com.telrobex.platform.utils.SDKCompat;

public class DotConstantBannerView extends ConstantBannerView {

    public DotConstantBannerView(Context context) {
        super(context);
        onCreate(context);
    }

    public DotConstantBannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        onCreate(context);
    }

    public DotConstantBannerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        onCreate(context);
    }

    /**
     * Runs after super in all three constructors, so the base banner exists before setIndicator
     * attaches the dots. Its radius comes from the indicator height dimension, so the dots are
     * twice that tall.
     */
    private void onCreate(Context context) {
        DotsView dotsView = new DotsView(context);
        dotsView.setColors(SDKCompat.getColor(context, R.color.banner_indicator), SDKCompat.getColor(context, R.color.banner_unIndicator));
        dotsView.setRadius(getResources().getDimensionPixelOffset(R.dimen.banner_indicator_height));
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        setIndicator(dotsView, layoutParams);
    }

    /**
     * Assumes the indicator is still the DotsView installed by onCreate; any other indicator makes
     * the cast throw ClassCastException.
     */
    public void setIndicatorColor(int indicatorColor, int unIndicatorColor) {
        DotsView dotsView = (DotsView) getIndicator();
        dotsView.setColors(indicatorColor, unIndicatorColor);
    }

    public class DotsView extends IndicatorView {

        private Paint unselectedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private Paint selectedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

        private int radius = 5;
        // 滚动到当前dot的第几个像素的比例
        private float offsetPercent = 0f;
        /**
         * Each dot slot is ratioSelected diameters wide, giving the pill room to stretch into the
         * gap.
         */
        private float ratioSelected = 2f;
        /**
         * Set in onPageScrolled when the position changes; picks which edge of the pill moves.
         */
        private boolean isInverse = false;

        public DotsView(Context context) {
            super(context);
            unselectedPaint.setColor(Color.BLUE);
            selectedPaint.setColor(Color.RED);
            setWillNotDraw(false);
        }

        protected boolean isValid() {
            return dotSize > 1;
        }

        public void setRadius(int radius) {
            this.radius = radius;
            requestLayout();
            invalidate();
        }

        public void setColor(int color) {
            setColors(color, color);
        }

        public void setColors(int selected, int unselected) {
            selectedPaint.setColor(selected);
            unselectedPaint.setColor(unselected);
            invalidate();
        }

        /**
         * While fewer than two dots exist, setColors and setRadius trigger no redraw.
         */
        @Override
        public void invalidate() {
            if (!isValid()) {
                return;
            }
            super.invalidate();
        }

        /**
         * Left empty; dotSelected is updated in onPageScrolled instead.
         */
        @Override
        protected void onPageSelected(int position) {

        }

        /**
         * Relayout so onMeasure recomputes the width for the new dot count.
         */
        @Override
        public void onDataChanged(int dataSize) {
            super.onDataChanged(dataSize);
            requestLayout();
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            if (!isValid()) {
                return;
            }
            // Example: radius 5, three dots and ratio 2 give 5*3*2*2 = 60 px wide and 10 px high,
            // plus padding.
            int measureWidth = (int) (radius * dotSize * 2 * ratioSelected);
            int measureHeight = 2 * radius;
            setMeasuredDimension(measureWidth + getPaddingStart() + getPaddingEnd(),
                    measureHeight + getPaddingTop() + getPaddingBottom());
        }

        @Override
        protected void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            // On a position change, an offset jump above 0.9 (0 to 0.95 while dragging back) marks
            // a backward scroll; going forward from 0.98 to 0.02 gives a negative difference and
            // clears it.
            if (this.dotSelected != position) {
                isInverse = positionOffset - offsetPercent > 0.9f;
            }
            this.dotSelected = position;
            this.offsetPercent = positionOffset;
            invalidate();
        }

        @Override
        protected void onDraw(Canvas canvas) {
            super.onDraw(canvas);
            if (!isValid()) {
                return;
            }

            canvas.save();
            canvas.translate(getPaddingStart(), getPaddingTop());

            // 相邻两点间的距离
            final float delta = 2 * ratioSelected * radius;
            // 纯色点的总长度
            final float endLinesX = delta * (dotSize - 1);
            // 选中点靠后的x
            final float endSelectX = delta * dotSelected;

            for (int i = 0; i < dotSize; i++) {
                float draw = delta * i;
                // isInverse=false，表示滑到当前item
                if (draw > endSelectX || (endSelectX >= endLinesX && isInverse && offsetPercent != 0f)) {
                    // Shifts a dot right by delta - 2 * radius; with radius 5 and delta 20, the
                    // dot at 40 moves to 50.
                    draw = draw + delta - 2 * radius;
                }
                canvas.drawCircle(draw + radius, radius, radius, unselectedPaint);
                // 圆角矩形
                if (endSelectX >= endLinesX) {
                    // 从上一张回到第一张
                    drawSelectedDotLooping(canvas, endLinesX, delta);
                } else {
                    drawSelectedDot(canvas, endSelectX, delta);
                }
            }
            canvas.restore();
        }

        /**
         * Used when the last dot is selected. Going forward, the left edge slides from endLinesX
         * to 0 as offsetPercent rises while the right edge stays fixed; with three dots it spans
         * 40..60 at offset 0 and 20..60 at 0.5.
         */
        protected void drawSelectedDotLooping(Canvas canvas, float endLinesX, float delta) {
            if (!isInverse) {
                // 要保证 endSelectPoint + radius = draw + radius,
                // 但是只能认为 endLinesX + radius = draw + radius，所以会存在1px的截图
                float left = endLinesX * (1 - offsetPercent);
                canvas.drawRoundRect(left, 0, endLinesX + delta, 2 * radius, radius, radius, selectedPaint);
            } else {
                // 意味着到当前item了
                float left = offsetPercent == 0 ? endLinesX : 0;
                // 这里需要保证 left + selectedWidth = draw + 2 * radius, 发现抖动
                float right = endLinesX * (1 - offsetPercent) + delta * (1 + offsetPercent);
                // Example: at offset 0.5, right = 40*0.5 + 20*1.5 = 50 and left is 0.
                canvas.drawRoundRect(left, 0, right, 2 * radius, radius, radius, selectedPaint);
            }
        }

        /**
         * Going forward, the right edge grows from pointX + delta toward pointX + 2 * delta. Going
         * backward, the left edge moves by delta * offsetPercent, and the right edge is held at
         * pointX + 2 * delta, or at pointX + delta when the offset is 0.
         */
        protected void drawSelectedDot(Canvas canvas,
                                       float pointX, float delta) {
            if (!isInverse) {
                float left = pointX;
                float right = pointX + delta * (1 + offsetPercent);
                canvas.drawRoundRect(left, 0, right, 2 * radius, radius, radius, selectedPaint);
            } else {
                float left = pointX + delta * offsetPercent;
                float right = pointX + (offsetPercent == 0f ? delta : 2 * delta);
                canvas.drawRoundRect(left, 0, right, 2 * radius, radius, radius, selectedPaint);
            }
        }
    }
}
