/*
 * Auto-playing banner built from a looping pager and a row of indicator dots in its bottom-right
 * corner. Callers set an indicator drawable and an Adapter, then call update with a list; update
 * resizes the dot row, refreshes the pager and starts play when there is more than one item. A
 * weakly referenced handler advances the pager every interval and reschedules itself, while
 * touches, visibility changes and window attach or detach stop or restart it. The pager reports
 * each settled page through OnPageListener, which enables only the matching dot. PlayAdapter
 * adapts the public Adapter to the pager and caches created holders by position.
 */
package com.telrobex.library.widget.banner;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.viewpager.widget.PagerAdapter;

import java.lang.ref.WeakReference;
import java.util.List;

public class BannerView extends FrameLayout implements OnPageListener {
    /**
     * Message code of the auto-advance tick; every scheduling call removes it before sending, so a
     * new tick replaces a pending one instead of adding to it.
     */
    private static final int FLAG_NEXT = 1024;

    private LoopViewPager viewPager;
    private LinearLayout indicatorContainer;
    private Adapter bannerAdapter;

    /**
     * Slide time in ms; the scroller receives it only in onView, so setDuration later changes only
     * intervals set afterwards through interval(int).
     */
    private int pageChangeDuration = 500;

    private int spaceIndicator = 0;
    private int indicatorSelector = 0;
    private boolean isPlaying;
    private Handler autoPlayHandler = new PlayHandler(this);
    /**
     * Delay between ticks in ms; zero makes isValid false, so play never starts.
     */
    private int autoPlayInterval = 4000;
    private SparseArray<Holder> itemCache = new SparseArray<>();

    private Context context;

    public BannerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        onView(context);
    }
    public BannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        onView(context);
    }
    public BannerView(Context context) {
        super(context);
        onView(context);
    }

    private void onView(Context context) {
        this.context = context;

        viewPager = new LoopViewPager(context);
        // Keeping up to 4 pages on each side alive means PlayAdapter instantiates items less often
        // while looping.
        viewPager.setOffscreenPageLimit(4);
        viewPager.setPadding(0, 0, 0, 0);
        viewPager.bindOnPageChangeListener(this);
        addView(viewPager, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // The pager adapter is installed once here; data changes later reach it through
        // notifyDataSetChanged in update.
        viewPager.setAdapter(new PlayAdapter());

        //初始化滚动速度
        ViewPagerScroller pagerScroller = new ViewPagerScroller(context);
        pagerScroller.changScrollDuration(viewPager, pageChangeDuration);

        //指示器
        indicatorContainer = new LinearLayout(context);
        indicatorContainer.setOrientation(LinearLayout.HORIZONTAL);
        // 5 dp is the gap between dots and, doubled, the row's right and bottom inset.
        spaceIndicator = dp2px(context, 5);
        indicatorContainer.setPadding(0, 0, spaceIndicator*2, spaceIndicator*2);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.RIGHT | Gravity.BOTTOM;
        addView(indicatorContainer, params);
    }

    private int dp2px(Context context, float dpValue) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dpValue, context.getResources().getDisplayMetrics());
    }

    private void updateIndicator() {
        if (bannerAdapter == null) return ;
        int oldSize = indicatorContainer.getChildCount();
        int newSize = bannerAdapter.getCount();
        int gap = newSize - oldSize;
        // Only the difference is applied: going from 3 to 5 items adds 2 dots, and going from 5 to
        // 2 removes the 3 dots from index 2 onward.
        if (gap > 0) {//增量
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.setMargins(spaceIndicator, 0, 0, 0);
            for (int i=0; i<gap; i++) {
                ImageView indicator = new ImageView(getContext());
                indicator.setLayoutParams(params);
                // New dots start disabled; onPageSelected enables only the current one, which is
                // how the current page is marked.
                indicator.setImageResource(indicatorSelector);
                indicator.setEnabled(false);
                indicatorContainer.addView(indicator);
            }
        } else if (gap < 0){//删除
            indicatorContainer.removeViews(newSize, -gap);
        }
    }

    /**
     * 设置高亮色标指示器
     *
     * @param indicatorSelector 色标选中图片
     */
    public void indicator(int indicatorSelector) {
        // Read only when dots are created, so it has to be set before update to affect them.
        this.indicatorSelector = indicatorSelector;
    }

    /**
     * 设置banner适配器
     *
     * @param adapter 适配器
     */
    public BannerView adapter(Adapter adapter) {
        this.bannerAdapter = adapter;
        return this;
    }

    /**
     * 更新数据源
     *
     * @param list 数据
     */
    public void update(List list) {
        // The list reaches the adapter first so updateIndicator and the pager both see the new
        // count.
        bannerAdapter.list(list);
        updateIndicator();
        viewPager.getAdapter().notifyDataSetChanged();
        // Jumps back to the first page without animation.
        viewPager.setCurrentItem(0, false);
        if (bannerAdapter != null) {
            // update starts auto-play only when there are at least two items.
            if (bannerAdapter.getCount() > 1) {
                startPlay();
            }
        }
    }

    /**
     * 页面变更回调
     *
     * @param position 当前位置
     */
    public void onPageSelected(int position) {
        for (int i=0; i<indicatorContainer.getChildCount(); i++) {
            // position is the item index reported by the pager, and a dot is enabled only when its
            // index matches it.
            indicatorContainer.getChildAt(i).setEnabled(i == position);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            // A finger held on the banner pauses play; lifting it or a cancelled gesture restarts
            // play.
            case MotionEvent.ACTION_DOWN: stopPlay();  break;
            case MotionEvent.ACTION_CANCEL: //注意：有的时候操作会被系统取消，需要进行容错保护（否则就嗝屁，不滚动了）
            case MotionEvent.ACTION_UP: startPlay(); break;
            default:
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    public void interval(int interval) {
        // The stored interval includes the slide time: interval(3000) with the default 500 ms
        // slide stores 3500, so a page rests about 3000 ms between slides.
        this.autoPlayInterval = interval + pageChangeDuration;
    }
    public int interval() {
        return this.autoPlayInterval;
    }

    public void startPlay() {
        if (!isValid()) {
            return;
        }

        // A call while already playing does nothing, so repeated touch-up or visibility events do
        // not reset the timer.
        if (isPlaying) {
            return;
        }

        synchronized (autoPlayHandler) {
            autoPlayHandler.removeMessages(FLAG_NEXT);
            autoPlayHandler.sendEmptyMessageDelayed(FLAG_NEXT, interval());
            isPlaying = true;
        }
    }
    public void stopPlay() {
        synchronized (autoPlayHandler) {
            autoPlayHandler.removeMessages(FLAG_NEXT);
        }
        isPlaying = false;
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        //注意：当view不可见的时候，最好要停止，不然会响应不可见前的状态，导致行为糟糕...
        if (visibility == View.VISIBLE) {
            startPlay();
        } else {
            stopPlay();
        }
    }

    @Override
    protected void onAttachedToWindow() {
        //越早点越好，能尽早响应不可见时的停止工作
        startPlay();

        //注意：super方法要放在最后面
        super.onAttachedToWindow();
    }

    @Override
    protected void onDetachedFromWindow() {
        stopPlay();
        if (viewPager != null) {
            //销毁的时候，重置到第一页
            viewPager.setCurrentItem(0, false);
        }
        super.onDetachedFromWindow();
    }

    private boolean isValid() {
        // Play needs a pager, an adapter with at least one item and a non-zero interval.
        if (viewPager == null) return false;
        if (bannerAdapter == null) return false;
        if (bannerAdapter.getCount() == 0) return false;
        if (autoPlayInterval == 0) return false;
        return true;
    }

    public void setDuration(int duration) {
        this.pageChangeDuration = duration;
    }

    /**
     * Holding the banner weakly means a queued tick does not keep the view reachable; a tick that
     * finds it collected does nothing.
     */
    private static class PlayHandler extends Handler {
        WeakReference<BannerView> mWeakBanner;

        public PlayHandler(BannerView banner) {
            mWeakBanner = new WeakReference<>(banner);
        }
        @Override
        public void handleMessage(Message msg) {
            BannerView banner = mWeakBanner.get();
            if (FLAG_NEXT == msg.what && banner != null) {
                // Each tick advances one page and schedules the next, so play continues until
                // stopPlay removes the pending tick.
                banner.next();
                //replace
                removeMessages(FLAG_NEXT);
                sendEmptyMessageDelayed(FLAG_NEXT, banner.interval());
            }
        }
    }

    private void next() {
        if (viewPager != null) {
            viewPager.scrollToNextPage();
        }
    }

    /**
     * Callers subclass this with their item type: list holds the data, getCount sizes both the
     * dots and the pager, and updateView binds an item to a holder each time the pager
     * instantiates its position.
     */
    public static abstract class Adapter<T> {
        List<T> list;
        public void list(List<T> list) {
            this.list = list;
        }
        int getCount() {
            return list == null ? 0 : list.size();
        }
        public void updateView(Holder holder, int position) {
            // A null or empty list skips binding; otherwise position indexes the list directly.
            if (list == null || list.isEmpty()) return;
            bindView(holder, list.get(position), position);
        }
        public abstract Holder createView(Context context, int position);
        public abstract void bindView(Holder holder, T data, int position);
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

    private final class PlayAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return null == bannerAdapter ? 0 : bannerAdapter.getCount();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // A cached holder is reused for the position, and one is created only on a miss.
            Holder holder = itemCache.get(position);
            if (null == holder) {
                holder = bannerAdapter.createView(context, position);

                //首尾两页不缓存
                if (position != 0 && position != getCount() - 1) {
                    // Holders at the first and last positions are never stored, so each
                    // instantiation of those positions creates a new one.
                    itemCache.put(position, holder);
                }
            }
            View view = holder.view();

            //将数据更新至view
            bannerAdapter.updateView(holder, position);

            //从之前parent里面移除
            ViewParent parent = view.getParent();
            // A cached view may still sit in another container, and adding a view that already has
            // a parent throws, so it is detached first.
            if (parent != null && parent instanceof ViewGroup) {
                ((ViewGroup) parent).removeView(view);
            }
            container.addView(view);
            return view;
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes notifyDataSetChanged destroy and re-instantiate every page, so
            // update rebinds all live items.
            return POSITION_NONE;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View)object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // The page object is the view itself, as returned by instantiateItem.
            return view == object;
        }
    }
}
