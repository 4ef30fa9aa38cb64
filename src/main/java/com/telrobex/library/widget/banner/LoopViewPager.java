/*
 * ViewPager that pages endlessly by wrapping the supplied adapter in PagerAdapterWrapper and
 * converting between caller positions and the pager's own indices. setCurrentItem and
 * getCurrentItem convert through the wrapper, while key and arrow paging set a flag so the pager's
 * own indices pass through unchanged. When a scroll settles on the first or last internal page,
 * onPageScrolled jumps without animation to the position the wrapper maps it to; otherwise it
 * reports each newly settled page to the OnPageListener.
 */
package com.telrobex.library.widget.banner;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

public class LoopViewPager extends ViewPager {
	private PagerAdapterWrapper adapterWrapper;
	private OnPageListener pageListener;
    private float offsetCache = 0.0f;
    private int prePosition = -1;

	public LoopViewPager(Context context) {
		this(context, null);
	}

	public LoopViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setAdapter(PagerAdapter adapter) {
        adapterWrapper = new PagerAdapterWrapper(adapter);
		// The wrapper, not the caller's adapter, is what the pager uses and what getAdapter
		// returns.
		super.setAdapter(adapterWrapper);
		//初始定位到第一页
		setCurrentItem(0, false);
	}

    public void bindOnPageChangeListener(OnPageListener listener) {
	    this.pageListener = listener;
    }
	
	public PagerAdapter getAdapter() {
		return adapterWrapper;
	}
	
	@Override
	public void setCurrentItem(int item){
		setCurrentItem(item, true);
	}
	
	@Override
	public void setCurrentItem(int item, boolean smoothScroll) {
		// During key paging ViewPager passes its own internal index, which is not shifted again.
		super.setCurrentItem(internalPaging ? item : adapterWrapper.getRealPosition(item), smoothScroll);
	}

	/**
	 * True while the base ViewPager handles key or arrow paging, during which it calls
	 * setCurrentItem with its own indices.
	 */
	private boolean internalPaging;

	@Override
	public boolean executeKeyEvent(KeyEvent event) {
		// The previous value is restored in finally, so nested calls and exceptions leave the flag
		// as it was.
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

	public void scrollToNextPage() {
		// getCurrentItem returns the caller-facing position, so the +1 step passes back through
		// setCurrentItem's conversion.
		setCurrentItem(getCurrentItem() + 1, true);
	}

	@Override
	public int getCurrentItem() {
		return adapterWrapper.getPlayPosition(super.getCurrentItem());
	}
	
	private boolean isNeedRedirectIndex(int index) {
		return index == 0 			//视觉第一页
				|| index == adapterWrapper.getCount() - 1;	//视觉最后一页
	}
	
	/**重置到满足规则的页*/
	@Override
	protected void onPageScrolled(int position, float positionPercent, int positionOffset) {
		super.onPageScrolled(position, positionPercent, positionOffset);
        if (adapterWrapper == null) {
            return;
        }

        int playPosition = adapterWrapper.getPlayPosition(position);
        float offsetCache = this.offsetCache;
        this.offsetCache = positionPercent;
        // An offset of 0 means the scroll has settled on a page; a nonzero previous offset marks
        // the end of an actual scroll rather than a repeated settled callback.
        if (positionPercent == 0) {
            if (offsetCache != 0 && isNeedRedirectIndex(position)) {
                // The listener is not notified for the edge page itself.
                setCurrentItem(playPosition, false);
                return;
            }
            if (prePosition != position){
                if (pageListener != null) {
                    // prePosition changes only when a listener is set, and it stops the same
                    // settled page from being reported twice.
                    prePosition = position;
                    pageListener.onPageSelected(playPosition);
                }
            }
        }
	}

}
