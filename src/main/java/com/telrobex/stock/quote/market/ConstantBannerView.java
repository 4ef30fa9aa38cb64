/*
 * Endless banner on a FixedViewPager. With two or more sources the adapter adds a padding page at
 * each end, and when a scroll settles on one the pager jumps without animation to its real twin.
 * Auto-play is a posted Runnable; updatePlaying always cancels it first and reposts it only while
 * auto-play is on, there is more than one source and the caller allows it. Pages come from each
 * Source through its ViewHolder, and an optional IndicatorView gets source indices.
 */
package com.telrobex.stock.quote.market;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.telrobex.widget.viewpager.FixedViewPager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ConstantBannerView extends FrameLayout implements ViewPager.OnPageChangeListener {

    public static abstract class ViewHolder<K extends Source> {

        protected View itemView;
        /**
         * Source index, not pager position; instantiateItem sets it before each attach.
         */
        protected int position;

        public ViewHolder(View itemView, K source) {
            this.itemView = itemView;
        }

        public void setPosition(int position) {
            this.position = position;
        }

    }

    public static abstract class Source {
        abstract public int itemLayout();

        abstract public ViewHolder getViewHolder(View itemView);

    }


    private boolean isAutoPlay;

    private FixedViewPager viewPager;
    private IndicatorView indicatorDots;


    /**
     * Keyed by pager position, so a padding page and its real twin own separate views, as both can
     * be on screen during a wrap; cleared by updateSource.
     */
    private final Map<Integer, ViewHolder> holderPool = new HashMap<>();
    private final List<Source> listSource = new ArrayList<>();

    private int intervalTime = 5000;

    /**
     * Last positionOffset seen, used to spot a scroll that has just come to rest.
     */
    private float preOffset = 0F;

    private boolean isPlaying;

    /**
     * 用于轮播起始实际显示的位置
     */
    private int indexCurrent = 1;

    private boolean isAttachedToWindow;

    public ConstantBannerView(Context context) {
        this(context, null);
    }

    public ConstantBannerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ConstantBannerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        viewPager = new FixedViewPager(context);
        viewPager.setAdapter(adapterPager);
        viewPager.addOnPageChangeListener(this);
        addView(viewPager, new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
    }

    public void setIndicator(IndicatorView indicatorDots, FrameLayout.LayoutParams lp){
        this.indicatorDots = indicatorDots;
        addView(indicatorDots, lp);
    }

    public IndicatorView getIndicator() {
        return indicatorDots;
    }

    public FixedViewPager getViewPager() {
        return viewPager;
    }

    /**
     * Margins narrow the pager, and disabling clipping on both views lets neighbouring pages show
     * in them; four offscreen pages keep those neighbours built.
     */
    public void setMultiPagesMode(int margin) {
        FrameLayout.LayoutParams lp = (LayoutParams) viewPager.getLayoutParams();
        lp.leftMargin = margin;
        lp.rightMargin = margin;
        viewPager.setLayoutParams(lp);
        viewPager.setOffscreenPageLimit(4);
        viewPager.setClipChildren(false);
        setClipChildren(false);
    }

    public <T extends Source> void updateSource(List<T> listSource, boolean forceReset) {
        updatePlaying(false);
        int indexCurrentStart = viewPager.getCurrentItem();

        this.listSource.clear();
        // Cached holders belong to the old pages and are dropped with them.
        holderPool.clear();

        int count = listSource != null ? listSource.size() : 0;
        if (count != 0) {
            this.listSource.addAll(listSource);
        }
        notifyDataSetChanged(count);
        // Returns to the first real page when forced, when the old page is 1 or less, or when it
        // lies past the new range: with 2 sources an old page 3 resets to 1, with 5 it is kept.
        // The indicator is told directly in case the pager already sits on page 1.
        if (this.listSource.size() > 1 && (forceReset || indexCurrentStart <= indexCurrent || indexCurrentStart > this.listSource.size())) {
            viewPager.setCurrentItem(indexCurrent, false);
            notifyPageChanged(indexCurrent);
        }
        updatePlaying(true);
    }

    protected void notifyDataSetChanged(final int count) {
        adapterPager.notifyDataSetChanged();
        if (indicatorDots != null) {
            indicatorDots.onDataChanged(count);
        }

    }


    public void setAutoPlay(boolean autoPlay) {
        isAutoPlay = autoPlay;
        updatePlaying(isAutoPlay);
    }

    /**
     * 置于autoPlay，或者是否有数可轮播的状态后调用
     */
    public void updatePlaying(boolean b) {
        // Always cancels the pending tick first so calls never stack; b is the caller's say
        // (visible, released, attached) and is combined with autoPlay and having more than one
        // source.
        removeCallbacks(runnableAuto);
        isPlaying = b && isAutoPlay && listSource.size() > 1;
        if (isPlaying) {
            postDelayed(runnableAuto, getIntervalTime());
        }
    }

    public void setIntervalTime(int intervalTime) {
        this.intervalTime = intervalTime;
    }

    private int getIntervalTime() {
        return intervalTime;
    }


    /**
     * Past the last page it jumps straight to page 1: with 3 sources (pages 0 to 4), from page 4
     * the next position 5 redirects to 1.
     */
    public void scrollNext() {
        int position = viewPager.getCurrentItem() + 1;
        if (position >= adapterPager.getCount()) {
            viewPager.setCurrentItem(indexRedirect(position), false);
        } else {
            viewPager.setCurrentItem(position);
        }
    }

    public boolean isPlaying() {
        return isPlaying;
    }

    //辅助一些外部行为精确控制，例如 与visibility绑定
    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        updatePlaying(visibility == VISIBLE);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Pauses while a finger is down and resumes on release or cancel, so the timer does not
        // move pages under a drag.
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                updatePlaying(false);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                updatePlaying(true);
                break;
        }
        return super.dispatchTouchEvent(ev);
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

    private Runnable runnableAuto = new Runnable() {
        @Override
        public void run() {
            isPlaying = isAutoPlay && listSource.size() > 1;
            if (isAttachedToWindow && isPlaying) {
                removeCallbacks(this);
                int position = viewPager.getCurrentItem() + 1;
                if (position >= adapterPager.getCount()) {
                    viewPager.setCurrentItem(indexRedirect(position), false);
                    // After the silent jump the next tick comes after 100 ms, so the animated step
                    // onward follows almost at once: from page 4 with 3 sources it jumps to 1,
                    // then moves to 2.
                    postDelayed(this, 100);
                } else {
                    viewPager.setCurrentItem(position);
                    postDelayed(this, getIntervalTime());
                }
            }
        }
    };

    /**
     * Maps padding pages to real ones: with 3 sources page 0 gives 3, page 4 or beyond gives 1
     * (the pre-increment makes the bound 4), and others are returned as is.
     */
    private int indexRedirect(int position){
        int realCount = listSource.size();
        if (realCount <= 1) {
            return position;
        }
        if (position == 0) {
            return realCount;
        } else if (position >= ++realCount) {
            return 1;
        } else {
            return position;
        }
    }

    private final PagerAdapter adapterPager = new PagerAdapter() {

        @Override
        public int getCount() {
            int count = listSource.size();
            // Three sources give five pages; zero or one source are shown unpadded.
            return count > 1 ? (count + 2) : count;
        }

        // With 3 sources page 0 is source 2, page 4 is source 0, and pages 1 to 3 are sources 0 to
        // 2; one source always maps to 0.
        private int indexSourceWithPosition(int position) {
            int realCount = listSource.size();
            return (realCount == 1) ? 0
                    : (position == realCount + 1) ? 0
                    : (position == 0) ? (realCount - 1)
                    : (position - 1);
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            ViewHolder viewHolder = holderPool.get(position);
            int index = indexSourceWithPosition(position);
            Source source = listSource.get(index);
            if (viewHolder == null) {
                // Inflated without a parent, so the root's own layout params are replaced by the
                // MATCH_PARENT ones given at addView.
                View view = LayoutInflater.from(container.getContext()).inflate(source.itemLayout(), null);
                viewHolder = source.getViewHolder(view);
                holderPool.put(position, viewHolder);
            }
            viewHolder.setPosition(index);
            container.addView(viewHolder.itemView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
            return viewHolder.itemView;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            container.removeView((View) object);
        }

        @Override
        public int getItemPosition(@NonNull Object object) {
            // POSITION_NONE makes notifyDataSetChanged rebuild every page, which the cleared pool
            // and new list need.
            return POSITION_NONE;
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            return view == object;
        }

    };


    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // A move back to offset 0 from non-zero means a scroll has settled; on a padding page the
        // pager jumps silently to its twin. preOffset is set before the jump so the onPageScrolled
        // it triggers sees 0 and does not redirect again.
        if (positionOffset == 0 && preOffset != 0) {
            int index = indexRedirect(position);
            if (position != index) {
                preOffset = positionOffset;
                viewPager.setCurrentItem(index, false);
            }
        }
        preOffset = positionOffset;

        if (indicatorDots != null) {
            indicatorDots.onPageScrolled(indexFromPosition(position), positionOffset, positionOffsetPixels);
        }
    }

    /**
     * With 3 sources page 0 gives (0 - 1) % 3 = -1, wrapped to 2, and page 4 gives 0; an empty
     * list returns the position unchanged.
     */
    protected int indexFromPosition(int position) {
        if (listSource.isEmpty()) {
            return position;
        }
        int count = listSource.size();
        int index = (position - 1) % count;
        return (index >= 0) ? index : (index + count);
    }


    protected void notifyPageChanged(int position) {
        if (indicatorDots != null) {
            indicatorDots.onPageSelected(indexFromPosition(position));
        }
    }

    @Override
    public void onPageSelected(int position) {
        notifyPageChanged(position);
    }

    /**
     * Base indicator that only records the dot count and selected source index; as an inner class
     * each instance needs an enclosing ConstantBannerView.
     */
    public class IndicatorView extends LinearLayout {

        protected int dotSize = 0;
        protected int dotSelected = 0;

        public IndicatorView(Context context) {
            this(context, null);
        }

        public IndicatorView(Context context, AttributeSet attrs) {
            this(context, attrs, 0);
        }

        public IndicatorView(Context context, AttributeSet attrs, int defStyleAttr) {
            super(context, attrs, defStyleAttr);
        }

        public void onDataChanged(final int size) {
            dotSize = size;
        }

        protected void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        protected void onPageSelected(int position) {
            dotSelected = position;
        }

        protected void onPageScrollStateChanged(int state) {

        }
    }
}
