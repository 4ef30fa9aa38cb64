/*
 * Text view that, when its text holds clickable spans, consumes the release of any press held
 * longer than 500 ms. The text view's own handling, including span clicks, never sees that
 * release. Setting the long-click flag turns this filter off.
 */
package com.telrobex.chat.common.widget;

import android.content.Context;
import android.text.Spannable;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatTextView;

public class ClickSpanTextView extends AppCompatTextView {

    /**
     * When true, the long-press filter is skipped and every release is handled normally.
     */
    private boolean mLinkIsResponseLongClick = false;
    /**
     * Time of the last ACTION_DOWN in milliseconds, compared on ACTION_UP.
     */
    private long mTime;

    public ClickSpanTextView(Context context) {
        super(context);
    }

    public ClickSpanTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ClickSpanTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public boolean isLinkIsResponseLongClick() {
        return mLinkIsResponseLongClick;
    }

    public void setLinkIsResponseLongClick(boolean linkIsResponseLongClick) {
        this.mLinkIsResponseLongClick = linkIsResponseLongClick;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        CharSequence text = getText();
        // Empty text, non-Spannable text and text without a ClickableSpan all go straight to
        // normal handling.
        if (TextUtils.isEmpty(text)) return super.onTouchEvent(event);

        if (!mLinkIsResponseLongClick && text instanceof Spannable) {
            int end = text.length();
            Spannable sp = (Spannable) text;
            ClickableSpan[] clickableSpans = sp.getSpans(0, end, ClickableSpan.class);
            if (clickableSpans == null || clickableSpans.length == 0) {
                return super.onTouchEvent(event);
            }
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                mTime = System.currentTimeMillis();
            } else if (event.getAction() == MotionEvent.ACTION_UP) {
                // Down at 1000 and up at 1600 gives 600 > 500, so the release is consumed; an up
                // at 1300 gives 300 and passes through.
                if ((System.currentTimeMillis() - mTime) > 500) {
                    return true;
                }
            }
        }
        return super.onTouchEvent(event);
    }
}
