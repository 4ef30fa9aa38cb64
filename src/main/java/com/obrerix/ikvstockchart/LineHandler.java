/*
 * Callbacks LineView makes once its gestures become refresh requests, highlight changes or taps.
 */
package com.obrerix.ikvstockchart;

import android.view.MotionEvent;

import com.obrerix.ikvstockchart.entry.Entry;

/**
 * LineView 的手势回调
 */
public interface LineHandler {

    /**
     * 拖到最早的数据后继续向右拖动，需要加载更早的数据
     */
    void onLeftRefresh();

    /**
     * 拖到最新的数据后继续向左拖动
     */
    void onRightRefresh();

    /**
     * 长按或长按后移动：高亮的数据点、它的下标和高亮点的屏幕坐标
     */
    void onHighlight(Entry entry, int index, float x, float y);

    /**
     * Sent when a single tap clears a shown highlight, in place of onSingleTap.
     */
    void onCancelHighlight();

    void onSingleTap(MotionEvent event, float x, float y);

    void onDoubleTap(MotionEvent event, float x, float y);
}
