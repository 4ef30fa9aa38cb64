/*
 * Shows a list of Source items as an endlessly looping banner on a FixedViewPager, with an
 * optional IndicatorView and timed auto-scrolling. With at least two sources the adapter adds a
 * copy of the last item before the first and a copy of the first after the last. onPageScrolled
 * jumps from those copies to the matching real page without animation. Playback runs through one
 * posted Runnable that updatePlaying cancels and re-posts, and touches, visibility and window
 * attachment pause and resume it.
 */
package com.telrobex.widget.viewpager.extension;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.telrobex.widget.viewpager.FixedViewPager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BannerView extends FrameLayout implements ViewPager.OnPageChangeListener {

    /**
     * Wraps an inflated item view; position is set by the adapter to the 0-based source index, not
     * the adapter position.
     */
    public static abstract class ViewHolder<K extends Source> {
        protected View itemView;
        protected int position;
        public ViewHolder(View itemView, K source) {
            this.itemView = itemView;
        }

        public void setPosition(int position) {
            this.position = position;
        }

    }

    /**
     * Describes one banner item: the layout resource to inflate and how to build a holder around
     * the inflated view.
     */
    public static abstract class Source {

        public abstract int itemLayout();
        public abstract ViewHolder getViewHolder(View itemView);

    }

    /**
     * Holders keyed by adapter position, so each position inflates once and then reuses its view;
     * cleared whenever the sources change.
     */
    private final Map<Integer, ViewHolder> holderPool = new HashMap<>();
    private final List<Source> listSource = new ArrayList<>();

    private IndicatorView indicatorDots;
    private FixedViewPager viewPager;
    private boolean isAttachedToWindow;
    private boolean isAutoPlay;
    private boolean isPlaying;
    /**
     * Milliseconds between auto-scroll steps, read each time a step is scheduled.
     */
    private int intervalTime = 5000; // 5 seconds
    private float preOffset = 0f;

    /**
     * Adapter position shown after a data change; 1 is the first real item because position 0
     * holds the copy of the last.
     */
    private int indexCurrent = 1;

    public BannerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        viewPager = new FixedViewPager(context);
        viewPager.setAdapter(adapterPager);
        viewPager.addOnPageChangeListener(this);
        addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public BannerView(Context context) {
        this(context, null);
    }

    public BannerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public void setIndicator(IndicatorView dots, LayoutParams layoutParams) {
        indicatorDots = dots;
        addView(dots, layoutParams);
    }

    public IndicatorView getIndicator() {
        return indicatorDots;
    }

    public FixedViewPager getViewPager() {
        return viewPager;
    }

    /**
     * Shrinks the pager by gap on each side and turns off clipping here and in the pager so
     * neighbouring pages draw into the margins; the offscreen limit of 4 keeps those neighbours
     * instantiated.
     */
    public void setMultiPagesMode(int gap) {
        LayoutParams layoutParams = (LayoutParams) viewPager.getLayoutParams();
        layoutParams.leftMargin = gap;
        layoutParams.rightMargin = gap;

        viewPager.setLayoutParams(layoutParams);
        viewPager.setOffscreenPageLimit(4);
        viewPager.setClipChildren(false);

        setClipChildren(false);
    }

    /**
     * Stops playback, replaces sources and holders, then restarts; with two or more sources it
     * moves to position 1 without animation and reports that page to the indicator itself.
     */
    public <T extends Source> void updateSource(List<T> sources) {
        updatePlaying(false);
        listSource.clear();
        holderPool.clear();

        // A null list is treated as empty.
        int nSize = sources != null ? sources.size() : 0;
        if (nSize != 0) {
            listSource.addAll(sources);
        }
        notifyDataSetChanged(nSize);

        if (listSource.size() > 1) {
            viewPager.setCurrentItem(indexCurrent, false);
            notifyPageChanged(indexCurrent);
        }
        updatePlaying(true);
    }

    /**
     * The indicator receives the real source count, not the adapter count that includes the two
     * looping copies.
     */
    protected void notifyDataSetChanged(int size) {
        adapterPager.notifyDataSetChanged();

        if (indicatorDots == null) return;
        indicatorDots.onDataChanged(size);
    }

    public void setAutoPlay(boolean autoPlay) {
        isAutoPlay = autoPlay;
        updatePlaying(autoPlay);
    }

    /**
     * Always cancels the pending step first so at most one is queued; playback runs only when
     * asked, auto-play is on and there are at least two sources, while attachment is checked later
     * by the runnable.
     */
    public void updatePlaying(boolean playing) {
        removeCallbacks(runnableAuto);

        isPlaying = playing && isAutoPlay && (listSource.size() > 1);
        if (!isPlaying) return;

        postDelayed(runnableAuto, getIntervalTime());
    }

    public void setIntervalTime(int intervalTime) {
        this.intervalTime = intervalTime;
    }

    private int getIntervalTime() {
        return intervalTime;
    }

    /**
     * From the last adapter position iNext equals getCount, which indexRedirect maps to 1; with 3
     * sources the count is 5, so iNext 5 becomes position 1, shown without animation.
     */
    public void scrollNext() {
        int iNext = viewPager.getCurrentItem() + 1;
        if (iNext >= adapterPager.getCount()) {
            viewPager.setCurrentItem(indexRedirect(iNext), false);
        } else {
            viewPager.setCurrentItem(iNext);
        }
    }

    public boolean isPlaying() {
        return isPlaying;
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        updatePlaying(visibility == VISIBLE);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent motionEvent) {
        switch (motionEvent.getAction()) {
            case MotionEvent.ACTION_DOWN:
                updatePlaying(false);
                break;

            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                updatePlaying(true);
                break;
        }
        return super.dispatchTouchEvent(motionEvent);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        isAttachedToWindow = true;
        updatePlaying(true);
    }

    @Override
    protected void onDetachedFromWindow() {
        isAttachedToWindow = false;
        updatePlaying(false);
        super.onDetachedFromWindow();
    }

    /**
     * One auto-scroll step: it recomputes isPlaying, and if detached or not playing it posts
     * nothing, which ends the loop; otherwise it advances one page and schedules the next step
     * after the interval.
     */
    private Runnable runnableAuto = new Runnable() {
        @Override
        public void run() {
            isPlaying = isAutoPlay && listSource.size() > 1;

            if (isAttachedToWindow && isPlaying) {
                removeCallbacks(runnableAuto);
                int iNext = viewPager.getCurrentItem() + 1;
                if (iNext >= adapterPager.getCount()) {
                    viewPager.setCurrentItem(BannerView.this.indexRedirect(iNext), false);
                    // past the last page: jump back without animation and continue shortly
                    postDelayed(runnableAuto, 100);
                    return;
                }
                viewPager.setCurrentItem(iNext);
                postDelayed(runnableAuto, getIntervalTime());
            }
        }
    };

    /**
     * Maps a looping copy to its real position: 0 becomes realSize and realSize+1 or beyond
     * becomes 1, so with 3 sources 0 gives 3, 4 gives 1 and 2 stays 2; with one or no source
     * positions pass through unchanged.
     */
    private int indexRedirect(int iNext) {
        int realSize = listSource.size();

        if (realSize <= 1) return iNext;

        if (iNext == 0) {
            iNext = realSize;
        } else if (iNext >= realSize + 1) {
            iNext = 1;
        }
        return iNext;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // A zero offset following a non-zero one means a scroll has just come to rest on position.
        if (positionOffset == 0.0f) {
            if (preOffset != 0.0f) {
                int iNext = indexRedirect(position);
                if (position != iNext) {
                    // Reset before jumping so a nested onPageScrolled from setCurrentItem sees no
                    // prior offset and does not redirect again.
                    preOffset = positionOffset;
                    viewPager.setCurrentItem(iNext, false);
                }
            }
        }

        preOffset = positionOffset;
        if (indicatorDots != null) {
            indicatorDots.onPageScrolled(indexFromPosition(position), positionOffset, positionOffsetPixels);
        }
    }

    @Override
    public void onPageScrollStateChanged(int positionOffset) {
    }

    /**
     * Converts an adapter position to a 0-based source index: with 3 sources, position 0 gives
     * (-1)%3 = -1, plus 3 = 2, and position 4 gives 3%3 = 0.
     */
    protected int indexFromPosition(int position) {
        if (listSource.isEmpty()) return position;

        int realSize = listSource.size();
        int index = (position - 1) % realSize;

        return index < 0 ? index + realSize : index;
    }

    protected void notifyPageChanged(int position) {
        if (indicatorDots == null) return;

        indicatorDots.onPageSelected(indexFromPosition(position));
    }

    @Override
    public void onPageSelected(int position) {
        notifyPageChanged(position);
    }

    private final PagerAdapter adapterPager = new PagerAdapter() {

        @Override
        public int getCount() {
            int realSize = listSource.size();
            return realSize > 1 ? realSize + 2 : realSize;
        }

        // Inverse of the getCount layout: a single source and the trailing copy use index 0,
        // position 0 uses the last source, and the rest shift down by one.
        private int indexSourceWithPosition(int positionInAdapter) {
            int realSize = listSource.size();
            return (realSize == 1 || positionInAdapter == realSize + 1)
                    ? 0 : (positionInAdapter == 0) ? realSize - 1 : positionInAdapter - 1;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return object == view;
        }

        @Override
        public Object instantiateItem(ViewGroup parent, int positionInAdapter) {
            // A pooled holder is reused when present; its view was removed in destroyItem, so it
            // can be added again.
            ViewHolder holder = holderPool.get(positionInAdapter);
            int index = indexSourceWithPosition(positionInAdapter);
            Source source = listSource.get(index);
            if (holder == null) {
                final View itemView = LayoutInflater.from(parent.getContext()).inflate(source.itemLayout(), null);
                holder = source.getViewHolder(itemView);
                holderPool.put(positionInAdapter, holder);
            }

            holder.setPosition(index);
            parent.addView(holder.itemView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            return holder.itemView;
        }

        @Override
        public void destroyItem(ViewGroup parent, int position, Object object) {
            parent.removeView((View) object);
        }

        // Every page counts as changed, so notifyDataSetChanged rebuilds all visible pages from
        // the new sources.
        @Override
        public int getItemPosition(Object object) {
            return PagerAdapter.POSITION_NONE;
        }
    };
}
