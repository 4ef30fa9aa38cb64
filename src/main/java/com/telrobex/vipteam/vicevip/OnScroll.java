/*
 * Lets a scrolling view report its scroll state and offset.
 */
package com.telrobex.vipteam.vicevip;

public interface OnScroll {
    void scrollState(boolean state);
    void scroll(int dy);
}
