package com.telrobex.stock.quote.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

import com.telrobex.stock.quote.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

/**
 * Three-state sort toggle. Clicks cycle NONE to DOWN to UP and then back to DOWN, so a click never
 * returns it to NONE. reset(), down(), up() and setEnabled() change only the state and icon.
 * sortDown(), sortUp() and clicks also notify the listener.
 */
public class SortButton extends AppCompatTextView implements View.OnClickListener {
    public static final int NONE = 0;
    public static final int DOWN = 1;
    public static final int UP = 2;

    private int sort = NONE;

    private int drawableNone = R.drawable.stock_quote_sort_none;
    private int drawableDown = R.drawable.stock_quote_sort_down;
    private int drawableUp = R.drawable.stock_quote_sort_up;

    private OnSortChangedListener sortChangedListener;

    public SortButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public SortButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs);
    }

    /**
     * May be null; state and icon still change, but nobody is notified.
     */
    public void setChangedListener(OnSortChangedListener listener) {
        this.sortChangedListener = listener;
    }

    /**
     * @return sort is none
     */
    public boolean isPrimary() {
        return this.sort == NONE;
    }

    /**
     * @return index of sort
     */
    public int sort() {
        return sort;
    }

    /**
     * Update right drawable of button
     */
    private void updateDrawable(int drawable) {
        // A resource id of 0 means no drawable, so only the right-hand icon is set and the others
        // are cleared.
        setCompoundDrawablesWithIntrinsicBounds(0, 0, drawable, 0);
    }

    /**
     * Reset the sort to none and update drawable
     * sort = NONE (0)
     */
    public void reset() {
        this.sort = NONE;
        updateDrawable(drawableNone);
    }

    /**
     * Set the sort to down and update drawable
     * sort = DOWN (1)
     */
    public void down() {
        this.sort = DOWN;
        updateDrawable(drawableDown);
    }

    /**
     * Set the sort to up and update drawable
     * sort = UP (2)
     */
    public void up() {
        this.sort = UP;
        updateDrawable(drawableUp);
    }

    /**
     * Reset the sort to none
     * Show the sort drawable only when enabled
     */
    @Override
    public void setEnabled(boolean enabled) {
        // Any enable change resets to NONE without notifying the listener. A disabled button shows
        // no sort icon at all.
        super.setEnabled(enabled);
        this.sort = NONE;
        updateDrawable(enabled ? drawableNone : 0);
    }

    /**
     * 初始化视图和事件
     */
    private void init(AttributeSet attrs) {
        setOnClickListener(this);
        reset();
    }

    /**
     * Set the sort to down and perform sort change listener
     * sort = DOWN
     */
    public void sortDown() {
        // Unlike down(), this also notifies the listener.
        this.sort = DOWN;
        defaultSortChanged.onSortChanged(this, sort);
    }

    /**
     * Set the sort to up and perform sort change listener
     * sort = UP
     */
    public void sortUp() {
        this.sort = UP;
        defaultSortChanged.onSortChanged(this, sort);
    }

    /**
     * Check if sort is a down type
     * @return true if sort is {@link #DOWN}
     */
    public boolean isDown() {
        return (sort == DOWN);
    }

    @Override
    public void onClick(View v) {
        // The += 1 steps depend on NONE, DOWN and UP being 0, 1 and 2. NONE becomes DOWN, and DOWN
        // becomes UP.
        if (sort == NONE) {
            sort += 1;
            defaultSortChanged.onSortChanged(this, sort);
        } else if (sort == DOWN) {
            sort += 1;
            defaultSortChanged.onSortChanged(this, sort);
        } else {
            // UP wraps to DOWN rather than NONE.
            sort = DOWN;
            defaultSortChanged.onSortChanged(this, DOWN);
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);

    }


    /**
     * Updates the icon first, then forwards only DOWN and UP to the external listener. NONE is
     * never forwarded.
     */
    final OnSortChangedListener defaultSortChanged = new OnSortChangedListener() {
        @Override
        public void onSortChanged(SortButton v, int sort) {
            switch (sort) {
                case DOWN:
                    updateDrawable(drawableDown);
                    if (sortChangedListener == null) {
                        return;
                    }
                    SortButton.this.sortChangedListener.onSortChanged(v, sort);
                    break;
                case UP:
                    updateDrawable(drawableUp);
                    if (sortChangedListener == null) {
                        return;
                    }
                    sortChangedListener.onSortChanged(v, sort);
                    break;
                case NONE:
                default:
                    updateDrawable(drawableNone);
                    break;
            }
        }
    };

    public interface OnSortChangedListener {
        void onSortChanged(SortButton v, int sort);
    }
}
