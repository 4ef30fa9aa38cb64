/*
 * Makes a ViewPager loop by wrapping the given adapter in LoopAdapter, which adds a copy of the
 * last page before the first and a copy of the first after the last. Public positions are play
 * indexes from 0. setCurrentItem shifts them to internal indexes, and getCurrentItem and wrapped
 * listeners map them back. When a scroll settles on a copy, onPageScrolled jumps without animation
 * to the matching real page. setAdapter must come before the other methods, which use the wrapper
 * without a null check.
 */
package com.telrobex.platform.common.widgets.viewpager;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.List;

/**
 * 一条线的轮播
 */
public class LoopViewPager extends ViewPager {

	private LoopAdapter adapterLoop;
	private int prePosition = -1;
	/**
	 * Offset from the previous onPageScrolled, used to spot the moment a scroll settles.
	 */
	private float preOffset = 0;

	public LoopViewPager(Context context) {
		this(context, null);
	}

	public LoopViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * 刷新数据
	 */
	public void notifyDataSetChanged() {

		adapterLoop.notifyDataSetChanged();
		// Resets to play item 0, which is internal index 1 when there are two or more items.
		setCurrentItem(0, false);// 跳转至第一个位置
	}

	public void setAdapter(PagerAdapter adapter) {

		adapterLoop = new LoopAdapter(adapter);
		super.setAdapter(adapterLoop);

		setCurrentItem(0, false);
	}

	public PagerAdapter getAdapter() {
		return adapterLoop.adapterPlay;
	}

	/*
	 * 跳转到指定的item
	 */
	public void setCurrentItem(int item) {
		setCurrentItem(item, true);
	}

	@Override
	public void setCurrentItem(int item, boolean smoothScroll) {

		// Callers pass a 0-based play index, which is shifted past the leading copy, except
		// during key paging, where ViewPager passes its own internal index.
		if (!internalPaging) {
			item = adapterLoop.getRealPosition(item);
		}

		super.setCurrentItem(item, smoothScroll);
	}

	/**
	 * Set while key paging runs, so setCurrentItem treats its index as internal; each use restores
	 * the earlier value in finally, which also covers nesting and exceptions.
	 */
	private boolean internalPaging;

	@Override
	public boolean executeKeyEvent(KeyEvent event) {
		boolean previous = internalPaging;
		internalPaging = true;
		try {
			return super.executeKeyEvent(event);
		} finally {
			internalPaging = previous;
		}
	}

	@Override
	public boolean arrowScroll(int direction) {
		boolean previous = internalPaging;
		internalPaging = true;
		try {
			return super.arrowScroll(direction);
		} finally {
			internalPaging = previous;
		}
	}

	/**
	 * 下一页
	 */
	public void scrollToNextPage() {

		// Example with three items at play 2: next is 3, which shifts to internal 4, the copy of
		// play 0; onPageScrolled later jumps from there to internal 1.
		int next = getCurrentItem() + 1;
		setCurrentItem(next, true);
	}

	public int getRealPosition(int position) {

		if (adapterLoop == null) {
			return 0;
		}

		return adapterLoop.getRealPosition(position);
	}

	/**
	 * 获取真实当前位置，从1开始
	 */
	public int getRealCurrentItem() {
		return super.getCurrentItem();
	}

	/**
	 * 获取当前位置，从0开始
	 */
	public int getCurrentItem() {
		return adapterLoop.getPlayPosition(super.getCurrentItem());
	}

	@Override
	public void addOnPageChangeListener(OnPageChangeListener listener) {
		LoopPageChangeListener wrapper = new LoopPageChangeListener(listener);
		loopListeners.add(wrapper);
		super.addOnPageChangeListener(wrapper);
	}

	private final List<LoopPageChangeListener> loopListeners = new ArrayList<>();

	@Override
	public void removeOnPageChangeListener(OnPageChangeListener listener) {
		// Matches the original listener by identity and removes only the first wrapper for it.
		for (int i = 0; i < loopListeners.size(); i++) {
			LoopPageChangeListener wrapper = loopListeners.get(i);
			if (wrapper.pageChangeListener == listener) {
				loopListeners.remove(i);
				super.removeOnPageChangeListener(wrapper);
				return;
			}
		}
	}

	private boolean isIndexRedirect(int index){
		return index == 0 || index == adapterLoop.getCount() - 1;
	}

	@Override
	protected void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		super.onPageScrolled(position, positionOffset, positionOffsetPixels);

		if(adapterLoop == null) return;

		// An offset returning to 0 after a nonzero value marks a settled scroll.
		if(positionOffset == 0.0f && preOffset != 0.0f){
			if(isIndexRedirect(position)){
				int index = adapterLoop.getPlayPosition(position);
				// Posted rather than run at once, so the jump happens outside this scroll
				// callback; the posted setCurrentItem shifts the play index back to an internal
				// one.
				post(new Runnable() {
					public void run() {
						setCurrentItem(index, false);
					}
				});
			}
		}

		preOffset = positionOffset;
	}

	private class LoopPageChangeListener implements OnPageChangeListener {

		OnPageChangeListener pageChangeListener;

		LoopPageChangeListener(OnPageChangeListener listener) {
			this.pageChangeListener = listener;
		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			pageChangeListener.onPageScrolled(adapterLoop.getPlayPosition(position),
					positionOffset, positionOffsetPixels);
		}

		@Override
		public void onPageSelected(int position) {
			pageChangeListener.onPageSelected(adapterLoop.getPlayPosition(position));
		}

		@Override
		public void onPageScrollStateChanged(int state) {
			pageChangeListener.onPageScrollStateChanged(state);
		}
	}

	private static class LoopAdapter extends PagerAdapter {

		private PagerAdapter adapterPlay;

		public LoopAdapter(PagerAdapter adapter) {
			this.adapterPlay = adapter;
		}

		/**
		 * Maps an internal index to a play index: with three items, 0 gives (-1 % 3) + 3 = 2, 1
		 * gives 0 and 4 gives 0.
		 */
		public int getPlayPosition(int position){

			int count = getPlayCount();
			if(count == 0){
				return 0;
			}

			position = (position - 1) % count;
			if(position < 0){
				position += count;
			}

			return position;
		}

		public int getPlayCount(){
			return adapterPlay.getCount();
		}

		public int getRealPosition(int thisPosition){
			// With one item or none there are no copies, so the index is not shifted.
			return getPlayCount() > 1 ? thisPosition + 1 : thisPosition;
		}

		@Override
		public int getCount() {
			return adapterPlay.getCount() <= 1 ? adapterPlay.getCount() : adapterPlay.getCount() + 2;
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return adapterPlay.isViewFromObject(view, object);
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			return adapterPlay.instantiateItem(container, getPlayPosition(position));
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			adapterPlay.destroyItem(container, getPlayPosition(position), object);
		}

		@Override
		public void startUpdate(ViewGroup container) {
			adapterPlay.startUpdate(container);
		}

		@Override
		public void setPrimaryItem(ViewGroup container, int position, Object object) {
			adapterPlay.setPrimaryItem(container, getPlayPosition(position), object);
		}

		@Override
		public void finishUpdate(ViewGroup container) {
			adapterPlay.finishUpdate(container);
		}

		@Override
		public void notifyDataSetChanged() {
			super.notifyDataSetChanged();
			adapterPlay.notifyDataSetChanged();
		}
	}
}
