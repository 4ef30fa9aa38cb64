package com.telrobex.library.widget.banner;

import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

/**
 * Wraps n>1 pages as n+2 positions: 0 copies the last page and n+1 copies the first, so the pager
 * can scroll on past either end. Zero or one page is not padded.
 */
public class PagerAdapterWrapper extends PagerAdapter {

    private final PagerAdapter adapterPlay;

    public PagerAdapterWrapper(PagerAdapter adapter) {
        this.adapterPlay = adapter;
    }

    /** The wrapped adapter's page shown at the pager position. */
    public int getPlayPosition(int position) {
        int count = adapterPlay.getCount();
        if (count <= 1) return count == 0 ? 0 : position;
        position = (position - 1) % count;
        return position < 0 ? position + count : position;
    }

    /** The pager position of the wrapped adapter's page. */
    public int getRealPosition(int playPosition) {
        return adapterPlay.getCount() > 1 ? playPosition + 1 : playPosition;
    }

    @Override
    public int getCount() {
        int count = adapterPlay.getCount();
        return count <= 1 ? count : count + 2;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return adapterPlay.isViewFromObject(view, object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        return adapterPlay.instantiateItem(container, getPlayPosition(position));
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        adapterPlay.destroyItem(container, getPlayPosition(position), object);
    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
        adapterPlay.notifyDataSetChanged();
    }
}
