/*
 * Wraps a GridView that fills the whole page, so an adapter such as EmoticonsAdapter can lay out
 * one page of cells.
 */
package com.telrobex.library.emoticons.widget;

import android.content.Context;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.GridView;

/**
 * One page of the emoticon pager: a grid of emoticon cells.
 */
public class EmoticonPageView extends FrameLayout {

    private final GridView gridView;

    public EmoticonPageView(Context context) {
        super(context);
        gridView = new GridView(context);
        gridView.setGravity(Gravity.CENTER);
        // The transparent selector hides the grid's default pressed and selected highlight.
        gridView.setSelector(android.R.color.transparent);
        addView(gridView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public GridView getEmoticonsGridView() {
        return gridView;
    }

    /**
     * The parameter is the column count; an EmoticonPageEntity's row value is what fills it.
     */
    public void setNumColumns(int row) {
        gridView.setNumColumns(row);
    }
}
