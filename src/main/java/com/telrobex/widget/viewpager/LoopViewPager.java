/*
 * ViewPager whose pages wrap around endlessly by wrapping the adapter it is given. With more than
 * one page, LoopAdapter adds two internal positions: index 0 repeats the last page and index
 * count+1 repeats the first, while internal 1 to count hold the pages in order. setCurrentItem,
 * getCurrentItem and forwarded listener callbacks use page indices and convert to and from
 * internal indices. When a scroll settles on either copy, onPageScrolled posts a jump without
 * animation to the matching real page, so the swipe appears to continue around the loop.
 */
package com.telrobex.widget.viewpager;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.List;

public class LoopViewPager extends ViewPager {

    /**
     * Created by setAdapter. Among the methods that read it, only getRealPosition and
     * onPageScrolled check it for null.
     */
    private LoopAdapter adapterLoop;

    public LoopViewPager(Context context) {
        this(context, null);
    }

    public LoopViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Notify a dataset or position changed, you can manually call this to redraw the dataset,
     * because this framework don't get dataset change message.
     */
    public void notifyDataSetChanged() {
        // The wrapper recounts before the position reset, so with several pages the jump to page 0
        // lands on internal index 1.
        adapterLoop.notifyDataSetChanged();
        setCurrentItem(0, false);
    }

    @Override
    public void setAdapter(PagerAdapter adapter) {
        // ViewPager only ever sees the wrapper, while getAdapter hands back the adapter passed in
        // here.
        adapterLoop = new LoopAdapter(adapter);
        super.setAdapter(adapterLoop);
        // With several pages, page 0 becomes internal 1, so the leading copy sits to its left and
        // a swipe right reaches it.
        setCurrentItem(0, false);
    }

    @Override
    public PagerAdapter getAdapter() {
        return this.adapterLoop.adapterPlay;
    }

    @Override
    public void setCurrentItem(int item) {
        setCurrentItem(item, true);
    }

    @Override
    public void setCurrentItem(int item, boolean smoothScroll) {
        // The item is a real page index. It is shifted past the leading copy page before reaching
        // ViewPager, except during key paging, where ViewPager passes its own internal index.
        super.setCurrentItem(internalPaging ? item : adapterLoop.getRealPosition(item), smoothScroll);
    }

    private boolean internalPaging;

    @Override
    public boolean executeKeyEvent(KeyEvent event) {
        // Saving and restoring the previous value keeps bypass mode on if one of these calls runs
        // inside the other. The finally block switches it off even if paging throws.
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
     * Example with 3 pages: on page 2, getCurrentItem gives 2, so internal index 4 is requested,
     * the copy of page 0. Once the scroll settles, onPageScrolled jumps to internal 1.
     */
    public void scrollToNextPage() {
        this.setCurrentItem(this.getCurrentItem() + 1, true);
    }

    /**
     * Converts a page index to an internal index by adding 1 when there are several pages, and
     * returns 0 before any adapter is set.
     */
    public int getRealPosition(int position) {
        if (adapterLoop == null) return 0;
        return adapterLoop.getRealPosition(position);
    }

    /**
     * Returns ViewPager's internal index, which is 0 or count+1 while a copy page is showing.
     */
    public int getRealCurrentItem() {
        return super.getCurrentItem();
    }

    @Override
    public int getCurrentItem() {
        // Reports the page index, so a copy page reads the same as the page it repeats.
        return adapterLoop.getPlayPosition(super.getCurrentItem());
    }

    /**
     * Wrappers kept together with the listeners they wrap, so removal can find the wrapper that
     * ViewPager actually holds.
     */
    private final List<LoopPageChangeListener> loopListeners = new ArrayList<>();

    @Override
    public void addOnPageChangeListener(OnPageChangeListener listener) {
        // Each add creates a new wrapper, so adding the same listener twice registers it twice and
        // it receives every event twice.
        LoopPageChangeListener wrapper = new LoopPageChangeListener(listener);
        loopListeners.add(wrapper);
        super.addOnPageChangeListener(wrapper);
    }

    @Override
    public void removeOnPageChangeListener(OnPageChangeListener listener) {
        for (int i = 0; i < loopListeners.size(); i++) {
            LoopPageChangeListener wrapper = loopListeners.get(i);
            // Matches by identity and removes only the first wrapper found. A listener that was
            // never added is ignored.
            if (wrapper.pageChangeListener == listener) {
                loopListeners.remove(i);
                super.removeOnPageChangeListener(wrapper);
                return;
            }
        }
    }

    private boolean isIndexRedirect(int index) {
        // True for the two copy positions when there are several pages. With a single page, index
        // 0 is both first and last.
        return index == 0 || index == adapterLoop.getCount() - 1;
    }

    @Override
    protected void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        super.onPageScrolled(position, positionOffset, positionOffsetPixels);
        if (adapterLoop == null) {
            return;
        }

        // Acts only when the scroll has just come to rest, with the offset now 0 but nonzero on
        // the previous call. Repeated zero-offset callbacks at rest therefore do not trigger the
        // jump again.
        if (positionOffset == 0 && preOffset != 0) {
            // 向左滑动第1页 | 向右滑动到最后1页时
            // 线性滑动，没有预加载
            if (isIndexRedirect(position)) {
                // With 3 pages, settling on internal 4 gives page 0 and a jump to internal 1.
                // Settling on internal 0 gives page 2 and a jump to internal 3.
                final int playPosition = adapterLoop.getPlayPosition(position);
                // Posted so the jump runs after the current scroll callback returns, not from
                // inside ViewPager's scroll handling.
                post(new Runnable() {
                    @Override
                    public void run() {
                        setCurrentItem(playPosition, false);
                    }
                });
            }
        }

        // Recorded on every call, including calls that schedule a jump.
        preOffset = positionOffset;
    }

    /**
     * 当前页面（刚好占满屏幕）
     */
    private int     prePosition = -1;
    /**
     * 上一次滚动的页面偏移量
     */
    private float   preOffset;

    /**
     * Translates internal positions to page indices before the wrapped listener sees them, and
     * passes scroll state through unchanged. The jump off a copy page selects a new internal item,
     * so onPageSelected fires again with the same page index.
     */
    private class LoopPageChangeListener implements OnPageChangeListener {

        OnPageChangeListener pageChangeListener;

        LoopPageChangeListener(OnPageChangeListener listener) {
            this.pageChangeListener = listener;
        }

        @Override
        public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            pageChangeListener.onPageScrolled(adapterLoop.getPlayPosition(position), positionOffset, positionOffsetPixels);
        }

        @Override
        public final void onPageSelected(int position) {
            pageChangeListener.onPageSelected(adapterLoop.getPlayPosition(position));
        }

        @Override
        public final void onPageScrollStateChanged(int state) {
            pageChangeListener.onPageScrollStateChanged(state);
        }
    }

    /**
     * Presents the wrapped adapter with a copy page at each end. It forwards every item call after
     * converting the internal position to a page index.
     */
    private static class LoopAdapter extends PagerAdapter {

        private PagerAdapter adapterPlay;

        public LoopAdapter(PagerAdapter adapter) {
            this.adapterPlay = adapter;
        }

        /**
         * 页面数量：轮播数量大于1时首尾各多一页
         */
        @Override
        public int getCount() {
            // With 0 or 1 page there are no copies, so 3 pages give 5 internal positions but 1
            // page gives 1.
            return adapterPlay.getCount() <= 1 ? adapterPlay.getCount() : adapterPlay.getCount() + 2;
        }

        public int getPlayPosition(int position) {
            int count = getPlayCount();
            // With no pages, every position maps to 0, which also avoids a modulo by zero below.
            if (count == 0) return 0;

            // Shifts past the leading copy and wraps into 0 to count-1. Java's % keeps the sign of
            // a negative operand, hence the correction. With 3 pages, internal 0 gives -1 and
            // becomes 2, while internal 4 gives 0. With one page, every position maps to 0.
            int num = (position - 1) % count;
            return num < 0 ? num + count : num;
        }

        public int getPlayCount() {
            return adapterPlay.getCount();
        }

        public int getRealPosition(int position) {
            // Inverse of getPlayPosition for pages in range: page 2 of 3 becomes internal 3.
            return getPlayCount() > 1 ? position + 1 : position;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return adapterPlay.isViewFromObject(view, object);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Copy pages are built by asking the wrapped adapter for the page they repeat. With
            // two pages, internal 0 and 2 both map to page 1, so one page index can be
            // instantiated more than once at the same time.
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
            // ViewPager's observer is told first so it recounts through getCount, and then the
            // wrapped adapter notifies its own observers.
            super.notifyDataSetChanged();
            adapterPlay.notifyDataSetChanged();
        }
    }
}
