/*
 * Draws one dot per page of a set and darkens the current one. Its playTo and playBy match the
 * callbacks EmoticonsFuncView sends. Dots are rebuilt only when the page count changes, and each
 * call repaints the colour of every dot.
 */
package com.telrobex.library.emoticons.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import com.telrobex.library.emoticons.data.PageSetEntity;

/**
 * One dot per page of the shown set, the current page's dot dark.
 */
public class EmoticonsIndicatorView extends LinearLayout {

    public EmoticonsIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
    }

    public void playTo(int position, PageSetEntity pageSetEntity) {
        int count = pageSetEntity.getPageCount();
        // When the count is unchanged, the existing dots are reused and only recoloured.
        if (getChildCount() != count) {
            removeAllViews();
            // Each dot is 6dp square with 3dp margins on each side, so dots sit 12dp apart.
            int size = (int) (6 * getResources().getDisplayMetrics().density);
            for (int i = 0; i < count; i++) {
                View dot = new View(getContext());
                LayoutParams params = new LayoutParams(size, size);
                params.leftMargin = params.rightMargin = size / 2;
                addView(dot, params);
            }
        }
        // A set with a single page hides its dot. INVISIBLE still keeps its space, so the layout
        // does not shift.
        setVisibility(count > 1 ? VISIBLE : INVISIBLE);
        for (int i = 0; i < getChildCount(); i++) {
            GradientDrawable shape = new GradientDrawable();
            shape.setShape(GradientDrawable.OVAL);
            // A position outside 0..count-1 leaves every dot light.
            shape.setColor(i == position ? Color.DKGRAY : Color.LTGRAY);
            getChildAt(i).setBackground(shape);
        }
    }

    public void playBy(int oldPosition, int newPosition, PageSetEntity pageSetEntity) {
        // oldPosition is not used; the view simply repaints at the new page.
        playTo(newPosition, pageSetEntity);
    }
}
