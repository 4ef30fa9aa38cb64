/*
 * Multi-state layout that detects the soft keyboard by watching global layout passes while
 * attached to a window. Each pass compares the visible frame's bottom with the first bottom it
 * saw. The callback hears open or closed only when that state flips.
 */
package com.telrobex.langya.user.login;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.ViewTreeObserver;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.telrobex.langya.base.state.MultiStatesLayout;

import hello.base.common.states.loader.StateRepository;

public class KeyBoardLayout extends MultiStatesLayout {

    private int heightInvisible = -1;
    private final Rect rectVisible = new Rect();
    protected int heightPrimary = 0;
    protected boolean isOpening = false;
    private Callback callback;

    private ViewTreeObserver.OnGlobalLayoutListener listenerLayout = new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {
            getWindowVisibleDisplayFrame(rectVisible);

            // The first measured bottom becomes the reference height, so the first pass is treated
            // as keyboard closed.
            if (heightPrimary == 0) {
                heightPrimary = rectVisible.bottom;
            }

            heightInvisible = heightPrimary - rectVisible.bottom;

            // The keyboard counts as open when more than a third of that height is hidden: with
            // heightPrimary 1800, a bottom of 1000 hides 800, which is more than 600, so it is
            // open.
            boolean flag = heightInvisible > (heightPrimary / 3);

            // Layout passes with an unchanged state return early, so the callback fires once per
            // change; isOpening still updates when no callback is set.
            if (flag == isOpening) {
                return;
            }

            isOpening = flag;

            if (callback == null) return;
            callback.onKeyBoardChanged(isOpening);
        }
    };

    public KeyBoardLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public KeyBoardLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public KeyBoardLayout(@NonNull Context context, @NonNull StateRepository repository) {
        super(context, repository);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Added on attach and removed on detach, so the listener is paired with this view's
        // window.
        getViewTreeObserver().addOnGlobalLayoutListener(listenerLayout);
    }

    @Override
    protected void onDetachedFromWindow() {
        getViewTreeObserver().removeOnGlobalLayoutListener(listenerLayout);
        super.onDetachedFromWindow();
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    public interface Callback {
        void onKeyBoardChanged(boolean opening);
    }
}
