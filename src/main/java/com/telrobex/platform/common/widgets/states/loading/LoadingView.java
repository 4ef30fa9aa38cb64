/*
 * Image view that shows a LoadingDrawable and ties its animation to window attachment, starting it
 * when attached and stopping it when detached.
 */
package com.telrobex.platform.common.widgets.states.loading;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

public class LoadingView extends AppCompatImageView {

    /**
     * One drawable per view, set as the image in the constructor so start and stop act on the
     * drawable shown.
     */
    private LoadingDrawable drawable = new LoadingDrawable();

    public LoadingView(Context context) {
        this(context, null);
    }

    public LoadingView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LoadingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setImageDrawable(drawable);
    }

    @Override
    protected void onAttachedToWindow() {
        drawable.start();
        super.onAttachedToWindow();
    }

    @Override
    protected void onDetachedFromWindow() {
        drawable.stop();
        super.onDetachedFromWindow();
    }
}
