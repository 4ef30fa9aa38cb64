/*
 * Extends ScrollView to forward every scroll-position change to one optional listener, passing the
 * new and old horizontal and vertical offsets.
 */
package com.telrobex.langya.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

public class ObservableScrollView extends ScrollView {


    public ObservableScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Only one listener is held: setting another replaces it, and setting null stops callbacks.
     */
    com.telrobex.langya.common.widget.ObservableScrollView.OnScrollChangeListener onScrollChangeListener;

    /**
     * Takes the nested listener type, so it overloads rather than overrides View's own
     * setOnScrollChangeListener.
     */
    public void setOnScrollChangeListener(com.telrobex.langya.common.widget.ObservableScrollView.OnScrollChangeListener onScrollChangeListener) {
        this.onScrollChangeListener = onScrollChangeListener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (onScrollChangeListener != null) {
            onScrollChangeListener.onScrollChanged(l, t, oldl, oldt);
        }
    }

    public interface OnScrollChangeListener {
        void onScrollChanged(int l, int t, int oldl, int oldt);
    }

}
