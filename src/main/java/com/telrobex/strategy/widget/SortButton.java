/*
 * A text button that cycles through sort states and shows a matching icon on its right. Clicks go
 * through onClick, which picks the next state and hands it to defaultSortChanged; that internal
 * listener swaps the icon and, only for DOWN or UP, forwards to the optional external listener.
 * down(), up() and reset() change the state and icon without notifying, while sortDown() and
 * sortUp() set the state and notify just as a click does.
 */
package com.telrobex.strategy.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

import com.telrobex.strategy.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

public class SortButton extends AppCompatTextView implements View.OnClickListener {

	public interface OnSortChangedListener {
		void onSortChanged(SortButton view, int sort);
	}

	public static final int NONE = 0;
	public static final int DOWN = 1;
	public static final int UP = 2;

	private OnSortChangedListener sortChangedListener;

	private int sort = NONE;

	public SortButton(Context context, AttributeSet attrs) {
		super(context, attrs);

		init(attrs);
	}

	public SortButton(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);

		init(attrs);
	}

	public void setChangedListener(OnSortChangedListener listener){
		sortChangedListener = listener;
	}

    public boolean isPrimary(){
        return sort == NONE;
    }

    public int sort() {
        return sort;
    }

	private int drawableNone = R.drawable.strategy_sort_none;
	private int drawableDown = R.drawable.strategy_sort_down;
	private int drawableUp = R.drawable.strategy_sort_up;

	/**
	 * Only the right-hand compound drawable is set; passing 0 removes the icon.
	 */
	private void updateDrawable(int drawable){
		setCompoundDrawablesWithIntrinsicBounds(0, 0, drawable, 0);
	}

	public void reset() {
		sort = NONE;
		updateDrawable(drawableNone);
	}
	
	public void down() {
		sort = DOWN;
		updateDrawable(drawableDown);
	}
	
	public void up() {
		sort = UP;
		updateDrawable(drawableUp);
	}
	
	@Override
	public void setEnabled(boolean enabled) {
		super.setEnabled(enabled);
		// Enabling or disabling always clears the sort, and a disabled button shows no sort icon
		// at all.
		sort = NONE;
		updateDrawable(enabled ? drawableNone : 0);
	}

	private void init(AttributeSet attrs){
		setOnClickListener(this);

		reset();
	}

	public void sortDown() {
		sort = DOWN;
		defaultSortChanged.onSortChanged(this, DOWN);
	}

	public void sortUp() {
		sort = UP;
		defaultSortChanged.onSortChanged(this, UP);
	}

	public boolean isDown() {
		return sort == DOWN;
	}

	final OnSortChangedListener defaultSortChanged = new OnSortChangedListener() {

		@Override
		public void onSortChanged(SortButton view, int sort) {
			switch (sort) {
			case DOWN:
				updateDrawable(drawableDown);
				if(sortChangedListener == null)
					return;
				sortChangedListener.onSortChanged(view, sort);
				break;
			case UP:
				updateDrawable(drawableUp);
				if(sortChangedListener == null)
					return;
				sortChangedListener.onSortChanged(view, sort);
				break;
			// NONE only refreshes the icon and is never passed on to the external listener.
			default:
				updateDrawable(drawableNone);
				break;
			}
		}
	};

	@Override
	public void onClick(View view) {
		// Click cycle: NONE (0) increments to DOWN (1), DOWN (1) increments to UP (2), and UP
		// jumps back to DOWN, so after the first click, clicking never returns the button to NONE.
		if(this.sort == SortButton.NONE){
			defaultSortChanged.onSortChanged(this, ++this.sort);
		} else if(this.sort == SortButton.DOWN){
			defaultSortChanged.onSortChanged(this, ++this.sort);
		} else {
			this.sort = SortButton.DOWN;
			defaultSortChanged.onSortChanged(this, this.sort);
		}

        SensorsDataAutoTrackHelper.trackViewOnClick(view);
	}
}
