/*
 * Cycles through a list of data items using a ViewFlipper that holds only two child views. Before
 * each flip it rebinds the hidden child, so any number of items can be shown. setAdapter creates
 * both children and tags each with its Holder. showNext advances indexReal, binds the off-screen
 * child, then flips to it. Adapter.list replaces the data and rebinds the visible child.
 */
package com.telrobex.library.widget.flipper;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ViewFlipper;

import androidx.annotation.MainThread;
import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.List;

public class ListFlipper extends ViewFlipper {

	Adapter adapter;

	/**
	 * Position in the adapter's list of the item bound to the displayed child; it wraps back to 0
	 * past the end.
	 */
	int indexReal = 0;

	public ListFlipper(Context context) {
		super(context);
	}

	public ListFlipper(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void showNext() {
		if (adapter != null && adapter.getCount() > 0) {
			indexReal++;
			if (indexReal >= adapter.getCount()) {
				indexReal = 0;
			}

			int index = getDisplayedChild();
			// With exactly two children, the hidden one is the other index. Example with 3 items
			// shown on child 1: indexReal goes from 2 to 3, wraps to 0, and item 0 is bound to
			// child 0 before the flip reveals it.
			index = (index == 0) ? (1) : (0);
			adapter.updateView((Holder) getChildAt(index).getTag(), indexReal);
		}
		// Flips even with no adapter or no data, so the children alternate without being rebound.
		super.showNext();
	}

	void showFirstView() {
		if (adapter != null && getChildCount() > 0) {
			// Restarts from the first item when a new list is shorter, e.g. indexReal 4 with 2
			// items goes back to 0.
			if (indexReal >= adapter.getCount()) {
				indexReal = 0;
			}
			adapter.updateView((Holder) getChildAt(getDisplayedChild()).getTag(), indexReal);
		}
	}

	@Override
	protected void onVisibilityChanged(@NonNull View changedView, int visibility) {
		super.onVisibilityChanged(changedView, visibility);
		// Automatic flipping starts only while the view is visible.
		setAutoStart(visibility == View.VISIBLE);
	}

	public void setAdapter(Adapter adapter) {
		this.adapter = adapter;
		if (this.adapter != null) {
			this.adapter.setListFlipper(this);
			this.removeAllViews();
			this.indexReal = 0;

			Holder view = this.adapter.createView(getContext());
			View layout = view.view();
			layout.setTag(view);
			addView(layout);

			view = this.adapter.createView(getContext());
			layout = view.view();
			layout.setTag(view);
			this.addView(layout);
		}
	}

	public static class Holder {

		private View view;

		public Holder(View view) {
			this.view = view;
		}

		public View view() {
			return view;
		}
	}

	public interface ChangeListener <T> {

		void onFlipped(T data);
	}

	public static abstract class Adapter <T> {

		ListFlipper listFlipper;

		List<T> list = new ArrayList<>();

		ChangeListener changeListener;

		@MainThread
		public void list(List<T> list) {
			this.list.clear();
			if (list != null && !list.isEmpty()) {
				this.list.addAll(list);
			}
			// Requires setAdapter to have run first, because listFlipper is set only there.
			this.listFlipper.showFirstView();
		}

		public void setChangeListener(ChangeListener changeListener) {
			this.changeListener = changeListener;
		}

		void setListFlipper(ListFlipper listFlipper) {
			this.listFlipper = listFlipper;
		}

		public List<T> list() {
			return list;
		}

		int getCount() {
			return list == null ? 0 : list.size();
		}

		public void updateView(Holder holder, int index) {
			// An empty list or an out-of-range index binds nothing and notifies no listener.
			if (list != null && !list.isEmpty() && index < list.size()) {
				T data = list.get(index);
				bindView(holder, data, index);

				if (changeListener == null) {
					return;
				}
				changeListener.onFlipped(data);
			}
		}

		public abstract Holder createView(Context context);

		public abstract void bindView(Holder view, T data, int index);
	}
}
