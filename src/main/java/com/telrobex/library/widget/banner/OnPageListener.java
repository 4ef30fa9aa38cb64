/*
 * Receives the caller-facing position of each page LoopViewPager settles on.
 */
package com.telrobex.library.widget.banner;

public interface OnPageListener {
    void onPageSelected(int position);
}
