/*
 * Replaces the banner's indicator with DotsView, a row of circles drawn on a canvas in which the
 * selected page appears as a rounded bar stretched over its slot. Each constructor calls onCreate
 * after super, which builds the DotsView with resource colours and radius and installs it at the
 * bottom centre. DotsView records the selected index and scroll percent in onPageScrolled and
 * redraws. onDraw places the dots at a fixed pitch and shifts those after the selected one to make
 * room for the bar. When the last dot is selected, drawSelectedDotLooping draws a bar that can
 * span the whole row as the selection wraps to the first dot.
 */
package com.telrobex.platform.common.widgets.viewpager.extension;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;

import com.telrobex.platform.R;
import com.telrobex.platform.utils.SDKCompat;

/*
 * viewpager 指示器
 */
public class DotBannerView extends com.telrobex.widget.viewpager.extension.BannerView {

    public DotBannerView(Context context) {
        super(context);

        onCreate(context);
    }

    public DotBannerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        onCreate(context);
    }

    public DotBannerView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        onCreate(context);
    }

    /**
     * The radius is the banner_indicator_height dimension in whole pixels.
     */
    private void onCreate(Context context) {

        DotsView dotsView = new DotsView(context);
        dotsView.setColors(
                SDKCompat.getColor(context, R.color.banner_indicator),
                SDKCompat.getColor(context, R.color.banner_unIndicator));
        dotsView.setRadius(getResources().getDimensionPixelOffset(R.dimen.banner_indicator_height));

        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        setIndicator(dotsView, layoutParams);
    }

    public void setIndicatorColor(int colorIndicator, int colorUnIndicator) {

        // The cast only holds while getIndicator still returns the DotsView installed by onCreate;
        // any other indicator throws ClassCastException.
        DotsView dotsView = (DotsView) getIndicator();
        dotsView.setColors(colorIndicator, colorUnIndicator);
    }

    public class DotsView extends com.telrobex.widget.viewpager.extension.IndicatorView {

        /**
         * 变量
         */
        private Paint unselectedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        /**
         * Paints the bar for the selected page; unselectedPaint draws the plain circles.
         */
        private Paint selectedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        /**
         * Circle radius in pixels; it also sets the row height and the dot pitch.
         */
        private int radius = 5;
        private float offsetPercent = 0; //滑动百分比
        private float ratioSelected = 2; //选中页的间距 2 倍于普通定点
        /**
         * Becomes true when the selected index changes and the percent jumps by more than 0.9, for
         * example from 0.05 to 0.97. It then keeps its value until the index changes again, and it
         * picks which bar shape is drawn.
         */
        private boolean isInverse = false;

        public DotsView(Context context) {
            super(context);

            // Placeholder colours until setColors is called, which onCreate always does.
            unselectedPaint.setColor(Color.BLUE);
            selectedPaint.setColor(Color.RED);
            setWillNotDraw(false);
        }

        @Override
        protected void onPageSelected(int page) {



        }

        /**
         * With fewer than two dots nothing is measured or drawn, and invalidate requests are
         * ignored.
         */
        protected boolean isValid() {

            return dotSize > 1;
        }

        public void setRadius(int radius) {

            this.radius = radius;
            // The radius changes the view's size as well as its look, so both layout and redraw
            // are requested.
            requestLayout();
            invalidate();
        }

        public void setColor(int color) {

            setColors(color, color);
        }

        public void setColors(int colorIndicator, int colorUnIndicator) {

            selectedPaint.setColor(colorIndicator);
            unselectedPaint.setColor(colorUnIndicator);

            invalidate();
        }

        @Override
        public void invalidate() {

            if (!isValid())
                return;

            super.invalidate();
        }

        @Override
        public void onDataChanged(int size) {
            // The measured width depends on the dot count, so a new count needs a new layout.
            super.onDataChanged(size);

            requestLayout();
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);

            // When invalid, the size measured by super is kept.
            if (!isValid())
                return;

            // Each dot gets a slot of 2 * radius * ratioSelected. With radius 5, 4 dots and ratio
            // 2, the width is 80 px and the height is 10 px, plus padding.
            int width = (int) (radius * dotSize * 2 * ratioSelected);
            int height = radius * 2;
            setMeasuredDimension(
                    width + getPaddingStart() + getPaddingEnd(),
                    height + getPaddingTop() + getPaddingBottom());
        }

        @Override
        protected void onPageScrolled(int selected, float percent, int scrollValue) {

            if (dotSelected != selected)
                isInverse = percent - offsetPercent > 0.9f;

            dotSelected = selected;
            offsetPercent = percent;

            invalidate();
        }

        @Override
        protected void onDraw(Canvas canvas) {
            super.onDraw(canvas);

            if (!isValid())
                return;

            canvas.save();
            canvas.translate(getPaddingStart(), getPaddingTop());
            // The dot pitch, for example 20 px when the radius is 5 and the ratio is 2.
            float divider = 2 * radius * ratioSelected;
            float offsetSelected = divider * dotSelected;
            // The left edge of the last dot's slot; a selection at or past it uses the looping
            // bar.
            float offsetSelectedRedirect = divider * (dotSize - 1);
            for (int i = 0; i < dotSize; i++) {

                // Dots after the selected one move right by divider - 2 * radius (10 px in the
                // example above) so the bar fits. While a backward wrap from the last dot is in
                // progress, every dot moves.
                float offset = i * divider;
                if (offset > offsetSelected||
                        (offsetSelected >= offsetSelectedRedirect &&
                                isInverse &&
                                offsetPercent != 0)) {

                    offset += divider - 2 * radius; //选中后置偏移
                }

                // Each circle is centred in the first 2 * radius of its slot.
                canvas.drawCircle(offset + radius, radius, radius, unselectedPaint);

                if (offsetSelected >= offsetSelectedRedirect)
                    drawSelectedDotLooping(canvas, offsetSelectedRedirect, divider);
                else
                    drawSelectedDot(canvas, offsetSelected, divider);
            }
            canvas.restore();
        }

        /**
         * Moving forward, the bar's right edge stays at the end of the last slot while its left
         * edge slides towards 0 as the percent grows. With offset 60, divider 20 and percent 0.5,
         * the bar spans 30 to 80. Moving backward at percent 0.5, it spans 0 to 60.
         */
        protected void drawSelectedDotLooping(Canvas canvas, float offset, float divider) {

            if (!isInverse) {

                float offsetValid = (1 - offsetPercent) * offset;
                float offsetValidRedirect = offset + divider;
                canvas.drawRoundRect(offsetValid, 0, offsetValidRedirect, radius * 2, radius, radius, selectedPaint);
            } else {

                float offsetValid = offsetPercent == 0 ? offset : 0;
                float offsetValidRedirect = (1 - offsetPercent) * offset + divider * (1 + offsetPercent);
                canvas.drawRoundRect(offsetValid, 0, offsetValidRedirect, radius * 2, radius, radius, selectedPaint);
            }
        }

        /**
         * Moving forward, the bar's left edge stays at the dot and its right edge grows by one
         * slot as the percent goes from 0 to 1. With offset 20, divider 20 and percent 0.5, it
         * spans 20 to 50. Moving backward at percent 0.5, it spans 30 to 60.
         */
        protected void drawSelectedDot(Canvas canvas, float offset, float divider) {

            if (!isInverse) {

                float offsetValid = offset;
                float offsetValidRedirect = offset + divider * (1 + offsetPercent);
                canvas.drawRoundRect(offsetValid, 0, offsetValidRedirect, radius * 2, radius, radius, selectedPaint);
            } else {

                float offsetValid = offset + divider * offsetPercent;
                float offsetValidRedirect = offset + (offsetPercent != 0 ? divider * 2 : divider);
                canvas.drawRoundRect(offsetValid, 0, offsetValidRedirect, radius * 2, radius, radius, selectedPaint);
            }
        }
    }
}
