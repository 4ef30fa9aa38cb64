/*
 * Shows a horizontal row of ImageView dots for a pager. updateDots adds or removes dots at the end
 * to match the page count, with no dots shown for fewer than two pages. updateCurrent sets the
 * selected state on exactly one dot so a state-aware drawable can mark it. updateIndicator changes
 * the drawable on the existing dots and on any created later.
 */
package com.telrobex.platform.common.widgets.viewpager.extension;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.DrawableRes;
import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;

public class IndicatorView extends LinearLayout {

    /**
     * Applied to each dot when addDots creates it.
     */
    private int drawableIndicator;
    /**
     * Kept in the same order as the child views; removeDots relies on the dots being the last
     * children.
     */
    private List<ImageView> dots = new ArrayList<>();

    public IndicatorView(Context context) {
        this(context, null);
    }

    public IndicatorView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public IndicatorView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        setOrientation(HORIZONTAL);
    }

    /**
     * The drawable is stored first so dots added later also use it.
     */
    public void updateIndicator(@DrawableRes int drawable) {

        this.drawableIndicator = drawable;
        if (dots.isEmpty())
            return;

        for (ImageView dot : dots) {

            dot.setImageResource(drawableIndicator);
        }
    }

    public void updateCurrent(int current) {

        // An index past the last dot is ignored. A negative index leaves every dot unselected.
        if (current >= dots.size())
            return;

        for (int i = 0, total = dots.size(); i < total; i++) {

            dots.get(i).setSelected(current == i);
        }
    }

    public void updateDots(int total) {

        // One page gets no dots. For example, going from 3 dots to 5 adds 2, while a total of 1
        // removes all 3.
        total = total > 1 ? total : 0;
        if (total == dots.size())
            return;

        if (dots.size() < total) {

            addDots(total - dots.size());
        } else {

            removeDots(dots.size() - total);
        }
    }

    /**
     * The argument is the number of dots to add, not the new total.
     */
    private void addDots(int total) {

        for (int i = 0; i < total; i++) {

            ImageView dot = new ImageView(getContext());
            dot.setImageResource(drawableIndicator);

            LayoutParams layoutParams = new LayoutParams(
                    LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            dots.add(dot);
            addView(dot, layoutParams);
        }
    }

    private void removeDots(int total) {

        for (int i = 0; i < total; i++) {

            // The last child and the last list entry are removed together to keep the two in step.
            removeViewAt(getChildCount() - 1);
            dots.remove(dots.size() - 1);
        }
    }
}
