/*
 * Lays the pages of every added set end to end for a ViewPager. A pager position maps to a set and
 * a page by walking the sets in the order they were added and subtracting page counts.
 * EmoticonsFuncView reads the exposed list directly to work out where each set begins and ends.
 * Each page view comes from the PageEntity itself, and that view object is also the key ViewPager
 * tracks.
 */
package com.telrobex.library.emoticons.adpater;

import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import com.telrobex.library.emoticons.data.PageEntity;
import com.telrobex.library.emoticons.data.PageSetEntity;

import java.util.ArrayList;

/**
 * Pages of all sets, one after another, for the emoticon pager.
 */
public class PageSetAdapter extends PagerAdapter {

    private final ArrayList<PageSetEntity> pageSetEntityList = new ArrayList<>();

    public ArrayList<PageSetEntity> getPageSetEntityList() {
        return pageSetEntityList;
    }

    public void add(PageSetEntity pageSetEntity) {
        if (pageSetEntity != null) pageSetEntityList.add(pageSetEntity);
    }

    /** The pager position of the set's first page. */
    public int getPageSetStartPosition(PageSetEntity pageSetEntity) {
        int start = 0;
        for (PageSetEntity each : pageSetEntityList) {
            // The match is by identity. A set that is not in the list also yields 0, the same as
            // the first set.
            if (each == pageSetEntity) return start;
            start += each.getPageCount();
        }
        return 0;
    }

    public PageEntity getPageEntity(int position) {
        for (PageSetEntity each : pageSetEntityList) {
            // Example with sets of 3 and 2 pages: position 4 is not below 3, so it becomes 1 and
            // maps to page 1 of the second set.
            if (position < each.getPageCount()) return (PageEntity) each.getPageEntityList().get(position);
            position -= each.getPageCount();
        }
        return null;
    }

    @Override
    public int getCount() {
        int count = 0;
        for (PageSetEntity each : pageSetEntityList) count += each.getPageCount();
        return count;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        PageEntity page = getPageEntity(position);
        View view = page.instantiateItem(container, position, page);
        // The page may hand back its kept rootView while it is still attached. Adding it only when
        // it has no parent avoids the exception addView throws for a child that already has one.
        if (view.getParent() == null) container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // object is the view returned by instantiateItem, which is what isViewFromObject compares
        // against.
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
