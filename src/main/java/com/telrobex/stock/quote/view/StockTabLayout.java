/*
 * Builds a row of chart tabs: a RecyclerView grid holding five plain tabs and one final selector
 * cell for minute intervals. The constructors inflate the layout, build the item list with the
 * first tab selected, and give it to the adapter. Taps come back through the two TabItem.CallBack
 * onClick methods. Each one sets every item's selected state, refreshes the adapter and, if
 * setupWithViewPager attached a pager, jumps to the matching page without animation. The pager's
 * page-change callbacks are registered but empty, so swiping the pager does not move the tab
 * selection.
 */
package com.telrobex.stock.quote.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.telrobex.platform.common.widgets.recycler.RecyclerAdapter;
import com.telrobex.platform.common.widgets.recycler.RecyclerItem;
import com.telrobex.stock.quote.R;
import com.telrobex.stock.quote.items.TabItem;
import com.telrobex.stock.quote.items.TabSelectItem;

import java.util.ArrayList;
import java.util.List;

public class StockTabLayout extends LinearLayout implements ViewPager.OnPageChangeListener, TabItem.CallBack {

    /**
     * Stays null until setupWithViewPager is called, so both click handlers check it before
     * paging.
     */
    private ViewPager viewPager;
    private RecyclerAdapter recyclerAdapter = new RecyclerAdapter();
    /**
     * List order is the grid order, and each click handler compares the clicked position against
     * these indices.
     */
    private List<RecyclerItem> items = new ArrayList<>();

    public StockTabLayout(Context context) {
        super(context);
        init(context);
    }

    public StockTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public StockTabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public StockTabLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    /**
     * Every constructor calls this, so the tab row exists however the view is created.
     */
    private void init(Context context) {
        View view = inflate(context, R.layout.stock_quote_tab_layout, this);
        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.view_recycler);

        items.clear();
        // The true flag makes the first tab the initial selection.
        items.add(new TabItem(getResources().getString(R.string.stock_chart_time), true).setCallBack(this));
        items.add(new TabItem(getResources().getString(R.string.stock_chart_times), false).setCallBack(this));
        items.add(new TabItem(getResources().getString(R.string.stock_chart_k_day), false).setCallBack(this));
        items.add(new TabItem(getResources().getString(R.string.stock_chart_k_week), false).setCallBack(this));
        items.add(new TabItem(getResources().getString(R.string.stock_chart_k_month), false).setCallBack(this));
        // The selector sits last, at index 5, after the five plain tabs at indices 0 to 4.
        items.add(new TabSelectItem(getResources().getString(R.string.stock_chart_k_more), false).setCallBack(this));

        // Six spans match the six items, so the whole strip fits in one row.
        recyclerView.setLayoutManager(new GridLayoutManager(context, 6));
        recyclerView.setAdapter(recyclerAdapter);

        recyclerAdapter.setItems(items);
    }

    public void setupWithViewPager(ViewPager viewPager) {
        this.viewPager = viewPager;
        this.viewPager.addOnPageChangeListener(this);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * Handles a plain tab tap, where the position is both the list index and the pager page. For
     * example, tapping index 2 selects only tab 2, resets the selector and shows page 2.
     */
    @Override
    public void onClick(int position) {
        for (int i = 0; i < items.size(); i++) {
            RecyclerItem recyclerItem = items.get(i);
            if (recyclerItem instanceof TabItem) {
                ((TabItem) recyclerItem).setSelect(position == i);
            } else {
                // A plain tab was picked: reset the minute selector to its default label
                TabSelectItem tabSelectItem = ((TabSelectItem) recyclerItem);
                tabSelectItem.setSelect(false);
                tabSelectItem.setData("分钟");
            }
        }
        // setSelect and setData only change the item models, so the adapter must rebind for the
        // change to show.
        recyclerAdapter.notifyDataSetChanged();

        if (viewPager != null) {
            // Passing false switches to the page without a smooth-scroll animation.
            viewPager.setCurrentItem(position, false);
        }
    }

    /**
     * Handles a pick from the minute selector. The popup sends positions 5 to 9, so no plain tab
     * at indices 0 to 4 matches and all of them are deselected. For example, the 15 option arrives
     * as position 7 with that option's text, marks the selector selected with that label, and
     * shows page 7.
     */
    @Override
    public void onClick(int position, String minute) {
        for (int i = 0; i < items.size(); i++) {
            RecyclerItem recyclerItem = items.get(i);
            if (recyclerItem instanceof TabItem) {
                ((TabItem) recyclerItem).setSelect(position == i);
            } else {
                TabSelectItem tabSelectItem = ((TabSelectItem) recyclerItem);
                tabSelectItem.setSelect(true);
                tabSelectItem.setData(minute);
            }
        }
        recyclerAdapter.notifyDataSetChanged();

        if (viewPager != null) {
            viewPager.setCurrentItem(position, false);
        }
    }
}
