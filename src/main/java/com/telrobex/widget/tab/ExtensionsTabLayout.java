/*
 * Extends the material TabLayout so each tab shows a custom TextView whose size and boldness
 * follow selection. Tab-selection events and page events from the paired ViewPager both funnel
 * into one Callback. By default that is a SimpleCallback installed by the constructor. It builds a
 * TextView for every added tab and keeps it by position, toggles bold on select and unselect, and
 * interpolates text size between the two configured sizes while pages scroll. Every tab selection
 * is also reported to the analytics tracking helper.
 */
package com.telrobex.widget.tab;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.Log;
import android.util.SparseArray;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.telrobex.widget.actionbar.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

/**
 * Extensions of design.TabLayout
 *      1. Selected Text Style
 *      2. Scrolls Text Size
 */
public class ExtensionsTabLayout extends TabLayout {

    /**
     * Pager currently feeding page events, kept so the forwarding listener can be removed from it
     * when another pager is set up.
     */
    private ViewPager mViewPager;

    /**
     * Receiver of all forwarded tab and page events. When it is null, events are dropped, except
     * that tab selections are still tracked.
     */
    private Callback callback;

    /**
     * Text sizes in pixels. The constructor overwrites both initial values with the dimension
     * attributes, falling back to 10 px for each.
     */
    private float     sizeUnselectedText = 10f;
    private float     sizeSelectedText   = 10f;
    /**
     * When false, SimpleCallback never changes any tab's typeface.
     */
    private boolean   isSelectedTextBold;

    /**
     * Registered once in the constructor. On selection it calls the callback first and then the
     * tracking helper, so tracking happens whether or not a callback is set.
     */
    private OnTabSelectedListener defaultTabSelectedListener = new OnTabSelectedListener() {

        @Override
        public void onTabSelected(Tab tab) {
            if(callback == null){
                // Here this is the anonymous listener, not the tab layout.
                SensorsDataAutoTrackHelper.trackTabLayoutSelected(this, tab);
                return;
            }
            callback.onTabSelected(tab);
            SensorsDataAutoTrackHelper.trackTabLayoutSelected(this, tab);
        }

        @Override
        public void onTabUnselected(Tab tab) {
            if(callback == null){
                return;
            }
            callback.onTabUnselected(tab);
        }

        @Override
        public void onTabReselected(Tab tab) {
            if(callback == null){
                return;
            }
            callback.onTabReselected(tab);
        }
    };

    /**
     * Added to whichever pager setupWithViewPager receives. Each method forwards to the callback
     * after a null check.
     */
    private ViewPager.OnPageChangeListener pagerChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            if(callback == null){
                return;
            }
            callback.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }

        @Override
        public void onPageSelected(int position) {
            if(callback == null){
                return;
            }
            callback.onPageSelected(position);
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            if(callback == null){
                return;
            }
            callback.onPageScrollStateChanged(state);
        }
    };

    public ExtensionsTabLayout(Context context) {
        this(context, null);
    }

    public ExtensionsTabLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ExtensionsTabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // getDimensionPixelSize converts each size to whole pixels before it is stored as a float.
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.TabLayoutExtensions);
        sizeUnselectedText  = ta.getDimensionPixelSize(R.styleable.TabLayoutExtensions_tabUnselectedTextSize, 10);
        sizeSelectedText    = ta.getDimensionPixelSize(R.styleable.TabLayoutExtensions_tabSelectedTextSize,   10);
        isSelectedTextBold  = ta.getBoolean(R.styleable.TabLayoutExtensions_tabSelectedTextBold,              false);
        ta.recycle();

        // Tab events reach the callback only through this listener.
        addOnTabSelectedListener(defaultTabSelectedListener);
        // Any addTab call made before this line finds callback null and gets no custom text view.
        // A later setCallback replaces SimpleCallback entirely, so its text styling stops.
        setCallback(new SimpleCallback());
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    /**
     * Formats the message with String.format and writes it as a debug log line under a fixed tag.
     */
    public void Logd(String message, Object ... args) {
        Log.d("Nora", String.format(message, args));
    }

    @Override
    public void addTab(Tab tab, int position, boolean setSelected) {
        // The callback runs after the superclass has added the tab, so the custom view is attached
        // to a tab already in the layout.
        super.addTab(tab, position, setSelected);
        if(callback != null){
            callback.onAddTab(tab, position, setSelected);
        }
    }

    @Override
    public void setupWithViewPager(ViewPager viewPager, boolean autoRefresh) {
        super.setupWithViewPager(viewPager, autoRefresh);
        // The old pager loses the forwarding listener before the new one gets it. Repeated setup
        // with the same pager therefore still leaves it registered once.
        if(mViewPager != null){
            mViewPager.removeOnPageChangeListener(pagerChangeListener);
        }
        this.mViewPager = viewPager;
        if(this.mViewPager != null){
            this.mViewPager.addOnPageChangeListener(pagerChangeListener);
        }
    }

    /**
     * relation viewpager changed
     */
    public interface Callback extends OnTabSelectedListener, ViewPager.OnPageChangeListener {

        /**
         * Called after a tab is added, with the index it was added at and whether it was selected
         * on insertion.
         */
        void onAddTab(Tab tab, int position, boolean setSelected);
    }

    /**
     * Default callback. Its text views are stored under the position passed to onAddTab and looked
     * up by tab position in the other methods.
     */
    private class SimpleCallback implements Callback {

        /**
         * 存放Item的TextView列表
         */
        final private SparseArray<TextView> listTabText = new SparseArray<>();

        @Override
        public void onAddTab(Tab tab, int position, boolean setSelected) {
            TextView txtTab = new TextView(getContext());
            txtTab.setGravity(Gravity.CENTER_HORIZONTAL);
            txtTab.setText(tab.getText());
            txtTab.setTextColor(getTabTextColors());
            // The starting size matches the tab's initial selection state, and the color comes
            // from the layout's tab text color list.
            txtTab.setTextSize(TypedValue.COMPLEX_UNIT_PX, setSelected ? sizeSelectedText : sizeUnselectedText);
            // Bold is applied at creation only when the tab starts selected and bolding is
            // enabled.
            if(setSelected && isSelectedTextBold){
                txtTab.setTypeface(Typeface.DEFAULT_BOLD);
            }
            // Replacing the tab's view with this TextView is what lets its size and typeface be
            // changed later.
            tab.setCustomView(txtTab);
            listTabText.put(position, txtTab);
        }

        @Override
        public void onTabSelected(Tab tab) {
            // With bolding off, the typeface is never touched, so no tab ever turns bold.
            if(!isSelectedTextBold){
                return;
            }
            // Tabs with no stored view, such as those added before SimpleCallback was set, are
            // skipped.
            TextView txt = listTabText.get(tab.getPosition());
            if(txt == null){
                return;
            }
            txt.setTypeface(Typeface.DEFAULT_BOLD);
        }

        @Override
        public void onTabUnselected(Tab tab) {
            if(!isSelectedTextBold){
                return;
            }
            TextView txt = listTabText.get(tab.getPosition());
            if(txt == null){
                return;
            }
            txt.setTypeface(Typeface.DEFAULT);
        }

        /**
         * {const value: SCROLL_STATE_IDLE, value: SCROLL_STATE_DRAGGING, value: SCROLL_STATE_SETTLING}
         * @param state
         */
        @Override
        public void onPageScrollStateChanged(int state) {}

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            // 字体相同大小不变化
            if(sizeSelectedText == sizeUnselectedText || position >= listTabText.size() || position < 0){
                return;
            }
            // Example: selected 20 px and unselected 14 px give an offset of 6. At position 1 with
            // positionOffset 0.5, tab 1 shrinks to 20 - 3 = 17 and tab 2 grows to 14 + 3 = 17, so
            // the sizes cross halfway through the swipe.
            float offset = sizeSelectedText - sizeUnselectedText;
            TextView txtSelected = listTabText.get(position);
            // The page being left starts at the selected size at offset 0 and moves toward the
            // unselected size as positionOffset nears 1.
            txtSelected.setTextSize(TypedValue.COMPLEX_UNIT_PX, sizeSelectedText - offset * positionOffset);

            // The next tab is the one coming into view. On the last page there is none, so only
            // the current tab is resized.
            position += 1;
            if(position >= listTabText.size()) {
                return;
            }
            TextView txtUnselected = listTabText.get(position);
            txtUnselected.setTextSize(TypedValue.COMPLEX_UNIT_PX, sizeUnselectedText + offset * positionOffset);
        }

        @Override
        public void onPageSelected(int position) {}

        @Override
        public void onTabReselected(Tab tab) {}
    }

}
