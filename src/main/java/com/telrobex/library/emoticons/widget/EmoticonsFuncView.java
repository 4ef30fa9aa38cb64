/*
 * Pages through the pages of every set in a PageSetAdapter and turns each selection into set-aware
 * callbacks. checkPageChange finds the set holding the new position by summing page counts, then
 * compares it with positionCurrent, the previous position. setAdapter resets that position and
 * reports the first page, and setCurrentPageSet jumps to a set's first page.
 */
package com.telrobex.library.emoticons.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.viewpager.widget.ViewPager;

import com.telrobex.library.emoticons.adpater.PageSetAdapter;
import com.telrobex.library.emoticons.data.PageSetEntity;

/**
 * The emoticon pager: pages of all sets; tells its listener the set and the page within it on
 * every page change.
 */
public class EmoticonsFuncView extends ViewPager {

    private PageSetAdapter pageSetAdapter;
    private OnEmoticonsPageViewListener listener;
    /**
     * The last selected position. checkPageChange reads it before it is overwritten.
     */
    private int positionCurrent;

    public EmoticonsFuncView(Context context, AttributeSet attrs) {
        super(context, attrs);
        addOnPageChangeListener(new SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // The check must run before positionCurrent is updated, or every change would look
                // like staying in place.
                checkPageChange(position);
                positionCurrent = position;
            }
        });
    }

    /**
     * This takes a PageSetAdapter, so it overloads rather than overrides ViewPager.setAdapter. A
     * call through a PagerAdapter-typed reference skips the bookkeeping here.
     */
    public void setAdapter(PageSetAdapter adapter) {
        super.setAdapter(adapter);
        this.pageSetAdapter = adapter;
        positionCurrent = 0;
        // With both positions 0, the "same position" branch fires and reports playTo and
        // emoticonSetChanged for the first set. The listener must already be set, or nothing is
        // reported.
        if (adapter.getCount() > 0) checkPageChange(0);
    }

    public void setOnIndicatorListener(OnEmoticonsPageViewListener listener) {
        this.listener = listener;
    }

    public void setCurrentPageSet(PageSetEntity pageSetEntity) {
        if (pageSetAdapter == null || pageSetAdapter.getCount() <= 0) return;
        setCurrentItem(pageSetAdapter.getPageSetStartPosition(pageSetEntity));
    }

    /**
     * Moving into another set reports the set and its page; moving within a set reports the step.
     */
    private void checkPageChange(int position) {
        if (pageSetAdapter == null || listener == null) return;
        int end = 0;
        for (PageSetEntity pageSetEntity : pageSetAdapter.getPageSetEntityList()) {
            int start = end;
            end += pageSetEntity.getPageCount();
            // A position at or past this set's end belongs to a later set, so the loop moves on.
            if (position >= end) continue;
            // Example with sets of 3 and 2 pages: moving from 2 to 3 leaves the first set, so the
            // second set gets playTo(0) and emoticonSetChanged. Moving from 3 to 4 stays in that
            // set and gives playBy(0, 1).
            if (positionCurrent < start || positionCurrent >= end || position == positionCurrent) {
                listener.playTo(position - start, pageSetEntity);
                listener.emoticonSetChanged(pageSetEntity);
            } else {
                listener.playBy(positionCurrent - start, position - start, pageSetEntity);
            }
            return;
        }
    }

    public interface OnEmoticonsPageViewListener {
        void emoticonSetChanged(PageSetEntity pageSetEntity);

        void playTo(int position, PageSetEntity pageSetEntity);

        void playBy(int oldPosition, int newPosition, PageSetEntity pageSetEntity);
    }
}
