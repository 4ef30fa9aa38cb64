package com.telrobex.library.emoticons.widget;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Watches the window's visible frame: the part of the screen height (first frame bottom) it has
 * lost is the soft keyboard. Each change of that height tells the listeners the keyboard popped
 * (with its height) or closed.
 */
public class SoftKeyboardSizeWatchLayout extends RelativeLayout {

    protected int mScreenHeight = 0;
    protected boolean mIsSoftKeyboardPop = false;
    private int heightOld = -1;
    private final List<OnResizeListener> listeners = new ArrayList<>();

    public SoftKeyboardSizeWatchLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Rect rect = new Rect();
                getWindowVisibleDisplayFrame(rect);
                if (mScreenHeight == 0) mScreenHeight = rect.bottom;
                onVisibleHeight(mScreenHeight - rect.bottom);
            }
        });
    }

    /**
     * The height the keyboard now covers; a change from the last one is reported.
     */
    protected void onVisibleHeight(int heightNow) {
        if (heightOld != -1 && heightNow != heightOld) {
            mIsSoftKeyboardPop = heightNow > 0;
            for (OnResizeListener listener : new ArrayList<>(listeners)) {
                if (mIsSoftKeyboardPop) {
                    listener.OnSoftPop(heightNow);
                } else {
                    listener.OnSoftClose();
                }
            }
        }
        heightOld = heightNow;
    }

    public boolean isSoftKeyboardPop() {
        return mIsSoftKeyboardPop;
    }

    public void addOnResizeListener(OnResizeListener listener) {
        listeners.add(listener);
    }

    public interface OnResizeListener {
        void OnSoftPop(int height);

        void OnSoftClose();
    }
}
