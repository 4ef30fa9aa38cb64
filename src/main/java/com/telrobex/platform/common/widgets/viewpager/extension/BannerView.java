/*
 * Shows a looping carousel of pages in a FrameLayout, with a FixedViewPager and an IndicatorView
 * drawn on top of it. When there is more than one source, the adapter adds a mirror page at each
 * end: position 0 shows the last source and position total+1 shows the first. When a scroll
 * settles on one of these mirrors, onPageScrolled jumps without animation to the real page that
 * shows the same source, so paging never reaches an end. Auto play is a runnable posted on this
 * view and gated by updatePlaying; touches, visibility changes and attach or detach call
 * updatePlaying to pause or resume it.
 */
package com.telrobex.platform.common.widgets.viewpager.extension;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.DrawableRes;
import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.telrobex.platform.common.widgets.viewpager.FixedViewPager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BannerView extends FrameLayout implements ViewPager.OnPageChangeListener {

    /**
     * 数据管理
     */
    private final Map<Integer,BannerView.ViewHolder> holderPool = new HashMap<>();
    /**
     * Sources in display order; indexSourceWithPosition and indexRedirect map pager positions onto
     * this list's indices.
     */
    private final List<Source> listSource = new ArrayList<>();

    /**
     * 定时切换
     */
    private boolean isAutoPlay;
    /**
     * Recomputed on each updatePlaying call and each auto tick; true only while auto play is on
     * and there are at least two sources.
     */
    private boolean isPlaying;
    /**
     * The auto tick checks this, so a tick that runs while the view is detached does nothing and
     * is not posted again.
     */
    private boolean isAttachedToWindow;
    /**
     * Milliseconds between auto advances, read when a tick is posted.
     */
    private int timeInterval = 5 * 1000;
    /**
     * A nonzero previous offset followed by a zero one tells onPageScrolled that a scroll has just
     * settled.
     */
    private float preOffset = 0f; //上一次滑动偏移

    /**
     * 页面选择
     */
    private int indexCurrent = 1; //必须是默认为 1 因为第 0 项是一个无效占位

    /**
     * 视图变量
     */
    private final FixedViewPager viewPager;
    /**
     * Updated from updateSource and onPageSelected with the source index, not the pager position.
     */
    private final IndicatorView indicatorDots;

    /**
     * 适配器
     */
    private PagerAdapter adapterPager = new PagerAdapter() {

        @Override
        public int getCount() {

            int count = listSource.size();
            // For example, 3 sources give 5 pages that show sources 2, 0, 1, 2, 0.
            return count > 1 ? count + 2 : count; //多于一项时首尾各加一个占位页
        }

        // Maps a pager position to a source index; with 3 sources, 0 gives 2, positions 1 to 3
        // give 0 to 2, and 4 gives 0.
        private int indexSourceWithPosition(int position) {

            /**
             * 无效索引指向 0 位置，轮播指向非0
             */
            int indexRedirect = 0;
            int total = listSource.size();

            if (total == 1 || position == total + 1) {

                indexRedirect = 0;
            } else if (position == 0) {

                //首
                indexRedirect = total - 1;
            } else
                indexRedirect = position -1;

            return indexRedirect;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {

            // Holders are cached by pager position, so each mirror page has its own view, separate
            // from the real page it copies.
            BannerView.ViewHolder holder = holderPool.get(position);
            int indexRedirect = indexSourceWithPosition(position);

            Source source = listSource.get(indexRedirect);
            if (holder == null) {

                View view = LayoutInflater.from(container.getContext()).inflate(source.itemLayout(), null);
                holder = source.getViewHolder(view);
                holderPool.put(position, holder);
            }

            // The holder receives the source index, so a mirror and its real page report the same
            // position.
            holder.setPosition(indexRedirect);
            // The view is inflated without a parent, so its full-size layout params are supplied
            // here.
            container.addView(holder.itemView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            return holder.itemView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {

            // Only the view is detached; its holder stays in holderPool and its view is added
            // again when the position comes back.
            container.removeView((View) object);
        }

        @Override
        public int getItemPosition(Object object) {

            // Makes the pager rebuild every page on notifyDataSetChanged, which updateSource needs
            // after it clears holderPool.
            return PagerAdapter.POSITION_NONE;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {

            return object == view;
        }
    };

    private Runnable runnableAuto = new Runnable() {
        @Override
        public void run() {

            isPlaying = isAutoPlay && listSource.size() > 1;
            if (!isAttachedToWindow || !isPlaying)
                return;

            //执行滚动
            removeCallbacks(runnableAuto);

            // At the last page a plain step would leave the adapter's range, so the pager jumps to
            // the mirrored real page without animation and ticks again after 100 ms to animate
            // from there. With 5 pages and the current item at 4, nextItem is 5 and
            // indexRedirect(5) gives 1.
            int nextItem = viewPager.getCurrentItem() + 1;
            if (nextItem >= adapterPager.getCount()) {

                //滚动至边界后来一个跳变
                viewPager.setCurrentItem(indexRedirect(nextItem), false);
                postDelayed(runnableAuto, 100); //动画
            } else {

                // An animated step onto the trailing mirror is corrected by onPageScrolled once
                // the scroll settles.
                viewPager.setCurrentItem(nextItem);
                postDelayed(runnableAuto, getIntervalTime());
            }
        }
    };

    public BannerView(Context context) {
        this(context, null);
    }

    public BannerView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BannerView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        this.viewPager = new FixedViewPager(getContext());
        this.viewPager.updateSwitchTime(1000);
        addView(viewPager, new LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        viewPager.setAdapter(adapterPager);
        viewPager.addOnPageChangeListener(this);

        //indicator
        this.indicatorDots = new IndicatorView(getContext());
        LayoutParams layoutParams = new LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        // Added after the pager, so the FrameLayout draws the indicator above the pages.
        addView(indicatorDots, layoutParams);
    }

    public FixedViewPager getViewPager() {

        return viewPager;
    }

    /**
     * The side margins make the pager narrower than this view. Turning off clipping on both views
     * lets neighbouring pages draw into the margins, and an offscreen limit of 4 keeps those
     * neighbours created.
     */
    public void setMultiPage(int size) {

        // The cast holds because the constructor added the pager with FrameLayout params.
        LayoutParams layoutParams = (LayoutParams) viewPager.getLayoutParams();
        layoutParams.leftMargin = size;
        layoutParams.rightMargin = size;
        viewPager.setLayoutParams(layoutParams);

        viewPager.setClipChildren(false);
        setClipChildren(false);
        viewPager.setOffscreenPageLimit(4);
    }

    public void setIndicator(boolean show) {

        indicatorDots.setVisibility(show ? VISIBLE : GONE);
    }

    public void setIndicatorPadding(int left, int top, int right, int bottom) {

        indicatorDots.setPadding(left, top, right, bottom);
    }

    public void setPageLimit(int count) {

        viewPager.setOffscreenPageLimit(count);
    }

    public void setTransformer(ViewPager.PageTransformer transformer) {

        viewPager.setPageTransformer(true, transformer);
    }

    public void setIndicatorGravity(int gravity) {

        LayoutParams layoutParams = (LayoutParams) indicatorDots.getLayoutParams();
        layoutParams.gravity = gravity;
        indicatorDots.setLayoutParams(layoutParams);
    }

    public void setIndicator(@DrawableRes int drawable) {

        indicatorDots.updateIndicator(drawable);
    }

    /**
     * Pauses playback, replaces the sources and drops every cached holder, then rebuilds the pages
     * and the dots. A null list is treated as empty.
     */
    public <T extends Source> void updateSource(List<T> list) {

        updatePlaying(false);
        listSource.clear();
        holderPool.clear();

        int total = list == null ? 0 : list.size();
        if (total != 0)
            listSource.addAll(list);

        //数据和指示器
        adapterPager.notifyDataSetChanged();
        // The dot count is passed on as given; IndicatorView shows no dots for fewer than two.
        indicatorDots.updateDots(total);
        // Only with two or more sources are there mirror pages to skip, so the pager returns to
        // the last selected position, which starts at 1.
        if (listSource.size() > 1) {

            viewPager.setCurrentItem(indexCurrent, false);
            // Turns the pager position into a source index: position 1 gives 0, and position 0
            // gives -1, which becomes total - 1.
            int currentIndex = (indexCurrent - 1) % total;
            indicatorDots.updateCurrent(currentIndex < 0 ? currentIndex + total : currentIndex);
        }

        //定时轮播
        updatePlaying(true);
    }

    /**
     * Stores the flag and immediately starts or stops the ticks to match it.
     */
    public void setAutoPlay(boolean autoplay) {

        this.isAutoPlay = autoplay;
        updatePlaying(autoplay);
    }

    /**
     * Removing any pending tick first means repeated calls never stack runnables. The request is
     * also ANDed with isAutoPlay and the source count, so updatePlaying(true) does nothing while
     * auto play is off or there is only one page. The first tick waits a full interval.
     */
    public void updatePlaying(boolean playing) {

        removeCallbacks(runnableAuto);

        this.isPlaying = playing && isAutoPlay && listSource.size() > 1;
        if (!isPlaying)
            return;

        postDelayed(runnableAuto, getIntervalTime());
    }

    /**
     * 时间间隔
     * @param interval
     */
    public void setIntervalTime(int interval) {

        // A tick that is already posted keeps its old delay; the new value applies from the next
        // post.
        this.timeInterval = interval;
    }

    private int getIntervalTime() {

        return timeInterval;
    }

    /**
     * Advances one page the same way the auto tick does, but schedules nothing afterwards.
     */
    public void scrollNext() {

        int nextItem = viewPager.getCurrentItem() + 1;
        if (nextItem >= adapterPager.getCount()) {

            //滚动至边界后来一个跳变
            viewPager.setCurrentItem(indexRedirect(nextItem), false);
        } else {

            viewPager.setCurrentItem(nextItem);
        }
    }

    public boolean isPlaying() {

        return isPlaying;
    }

    @Override
    protected void onVisibilityChanged(@NonNull View changedView, int visibility) {
        // The visibility passed in belongs to changedView, which may be this view or an ancestor.
        super.onVisibilityChanged(changedView, visibility);

        //循环播放
        updatePlaying(visibility == VISIBLE);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {

        // Pauses auto play while a finger is down so a tick does not fight the drag; up or cancel
        // resumes it after a full interval.
        switch (ev.getAction()) {

            case MotionEvent.ACTION_DOWN:
                updatePlaying(false);
                break;

            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                updatePlaying(true);
                break;
        }

        // The event still reaches the pager, so swipes work as usual.
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        // The flag is set before updatePlaying, so the first tick passes the attached check.
        this.isAttachedToWindow = true;
        updatePlaying(true);
    }

    @Override
    protected void onDetachedFromWindow() {

        this.isAttachedToWindow = false;
        updatePlaying(false);

        super.onDetachedFromWindow();
    }

    //index 转换
    private int indexRedirect(int position) {

        // Maps a mirror position to the real page that shows the same source; other positions, and
        // lists of one source or none, are returned unchanged. With 3 sources, 0 gives 3, 4 or
        // above gives 1, and 1 to 3 stay as they are.
        int total = listSource.size();
        if (total <= 1)
            return position;

        //首尾跳变
        int indexRedirect = position;
        if (position == 0)
            indexRedirect = total;
        else if (position >= total + 1)
            indexRedirect = 1;

        return indexRedirect;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        //只用滑动结束项对齐
        if (positionOffset == 0 && preOffset != 0) {

            // Reached only when a scroll settles. With 3 sources, settling on position 4 jumps
            // straight to 1, which shows the same source.
            int indexRedirect = indexRedirect(position);
            if (position != indexRedirect) {

                // Setting preOffset to 0 before the jump means any onPageScrolled call made during
                // the jump sees zero previous offset and does not redirect again.
                preOffset = positionOffset;
                viewPager.setCurrentItem(indexRedirect, false);
            }
        }

        preOffset = positionOffset;
    }

    @Override
    public void onPageSelected(int indexSelected) {

        int total = listSource.size();
        if (total == 0)
            return;

        //数据指示器当前位置需要做映射
        int indexCurrent = (indexSelected - 1) % total;
        // Keeps the pager position so updateSource can return to it after new data.
        this.indexCurrent = indexSelected;

        indexCurrent = indexCurrent < 0 ? indexCurrent + total : indexCurrent;
        indicatorDots.updateCurrent(indexCurrent);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * ViewHolder
     * @param <K>
     */
    abstract public static class ViewHolder<K extends Source> {

        /**
         * The view created from the source's itemLayout.
         */
        protected View itemView;
        /**
         * The source index set by the adapter, not the pager position.
         */
        protected int position;

        public ViewHolder(View itemView, K source) {

            this.itemView = itemView;
        }

        public void setPosition(int position) {

            this.position = position;
        }
    }

    /**
     * Source
     */
    abstract public static class Source {

        /**
         * The layout inflated for each pager position the first time it is shown after a data
         * update.
         */
        @LayoutRes abstract public int itemLayout();
        abstract public ViewHolder getViewHolder(View itemView);
    }
}
