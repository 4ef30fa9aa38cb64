/*
 * Extends TabLayout so each tab's title grows or shrinks smoothly while the pager scrolls. On
 * setup with a ViewPager, every tab gets a TextView of its own as its custom view, and this layout
 * registers itself as a page listener. onPageScrolled moves the text size between the current tab
 * and the next one, and sets every other tab to the unselected size. The overrides of addTab and
 * removeAllTabs keep listTabText in the same order as the tabs.
 */
package com.telrobex.platform.common.widgets.viewpager.extension;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;

/*
 * Tab 动画扩展
 */
public class ScrollableTabLayout extends TabLayout implements ViewPager.OnPageChangeListener {

    /**
     * Sizes are applied in pixels (COMPLEX_UNIT_PX).
     */
    private float sizeUnselected = 10;
    private float sizeSelected = 30;
    /**
     * Entry i is the TextView shown by tab i.
     */
    private final List<TextView> listTabText = new ArrayList<TextView>();

    public ScrollableTabLayout(Context context) {
        super(context);
    }

    public ScrollableTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ScrollableTabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void setupWithViewPager(@Nullable ViewPager viewPager) {
        super.setupWithViewPager(viewPager);
    }

    @Override
    public void setupWithViewPager(@Nullable ViewPager viewPager, boolean autoRefresh) {
        super.setupWithViewPager(viewPager, autoRefresh);

        // Each tab's text moves into its own TextView so its size can change. Tabs that the
        // adapter adds later, on an auto refresh, get theirs in addTab.
        listTabText.clear();
        // Each TextView copies the tab's text and takes the layout's tab text colour list.
        for (int i = 0, total = getTabCount(); i < total; i++) {

            Tab tab = getTabAt(i);
            TextView textView = new TextView(getContext());
            listTabText.add(textView);
            textView.setText(tab.getText());
            textView.setTextColor(getTabTextColors());
            tab.setCustomView(textView);
        }

        if (viewPager != null)
            viewPager.addOnPageChangeListener(this);
    }

    @Override
    public void removeAllTabs() {
        super.removeAllTabs();
        // Cleared together with the tabs so the list indices keep matching the tab indices.
        listTabText.clear();
    }

    @Override
    public void addTab(@NonNull Tab tab, int position, boolean setSelected) {
        super.addTab(tab, position, setSelected);
        TextView textView = new TextView(getContext());
        // Inserted at the tab's own position so later indices still line up.
        listTabText.add(position, textView);
        textView.setText(tab.getText());
        textView.setTextColor(getTabTextColors());
        tab.setCustomView(textView);
    }

    /**
     * The new sizes take effect on the next scroll callback.
     */
    public void setTextSize(float sizeUnselected, float sizeSelected) {

        this.sizeUnselected = sizeUnselected;
        this.sizeSelected = sizeSelected;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        // Skips positions for which no tab text exists, such as a pager with more pages than tabs.
        if (position >= listTabText.size())
            return;

        // Every tab except the current one and the next one is reset to the unselected size.
        for (int i = 0; i < listTabText.size(); i++) {
            if (i != position && i != position + 1)
                listTabText.get(i).setTextSize(TypedValue.COMPLEX_UNIT_PX, sizeUnselected);
        }

        // With sizes 10 and 30 and an offset of 0.25, delta is 5, so the current tab shows 25 and
        // the next one 15.
        float delta = (sizeSelected - sizeUnselected) * positionOffset;
        listTabText.get(position)
                .setTextSize(TypedValue.COMPLEX_UNIT_PX, sizeSelected - delta);

        //右滑
        if (position + 1 >= listTabText.size())
            return;
        // The next tab grows by the same amount the current one shrinks; the last tab has no next
        // tab.
        listTabText.get(position + 1)
                .setTextSize(TypedValue.COMPLEX_UNIT_PX, sizeUnselected + delta);
    }

    @Override
    public void onPageSelected(int position) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
