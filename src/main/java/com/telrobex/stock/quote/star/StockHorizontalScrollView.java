/*
 * Extends HorizontalScrollView so each scroll change is reported to at most one listener, passing
 * the view itself plus the new and old offsets.
 */
package com.telrobex.stock.quote.star;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;

public class StockHorizontalScrollView extends HorizontalScrollView {
    public StockHorizontalScrollView(Context context) {
        super(context);
    }

    public StockHorizontalScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public StockHorizontalScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * A single slot: each setScrollViewListener call replaces the previous listener, and null
     * stops the reports.
     */
    private ScrollViewListener scrollViewListener = null;

    public StockHorizontalScrollView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public void setScrollViewListener(ScrollViewListener scrollViewListener) {
        this.scrollViewListener = scrollViewListener;
    }

    @Override
    protected void onScrollChanged(int x, int y, int oldx, int oldy) {
        // The superclass runs first, then the listener gets the same offsets unchanged.
        super.onScrollChanged(x, y, oldx, oldy);
        if (scrollViewListener != null) {
            scrollViewListener.onScrollChanged(this, x, y, oldx, oldy);
        }
    }

    public interface ScrollViewListener {
        void onScrollChanged(StockHorizontalScrollView scrollView, int x, int y, int oldx,
                             int oldy);
    }
}
