/*
 * Rewrites overflowing text with a custom ellipsis string. Each setText schedules a check 300 ms
 * later. If text runs past the last visible line, the text is cut at that line's end, trimmed
 * until the ellipsis fits, and set again, with the ellipsis's trailing characters optionally
 * coloured. reviseText holds the rewritten string so that the follow-up setText does not trigger
 * another rewrite.
 */
package com.telrobex.library.widget.texts;

import android.content.Context;
import android.text.Layout;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;

public class EllipsisTextView extends AppCompatTextView {

    private String ellipsisText;
    private String reviseText;
    private int ellipsisColor;
    /**
     * Number of trailing characters to colour; 0 means no colour span.
     */
    private int ellipsisSize = 0;

    public EllipsisTextView(Context context) {
        super(context);
    }

    public EllipsisTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EllipsisTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setEllipsis(String ellipsis, int color, int size) {
        ellipsisText = ellipsis;
        ellipsisColor = color;
        ellipsisSize = size;
    }

    @Override
    public void setText(CharSequence text, TextView.BufferType type) {
        super.setText(text, type);

        // Removing the old callback before posting means rapid setText calls give one revision, on
        // the final text, after layout has run.
        removeCallbacks(runnableRevise);
        postDelayed(runnableRevise, 300);
    }

    private final Runnable runnableRevise = new Runnable() {
        @Override
        public void run() {
            String original = getText().toString();
            // Equality with reviseText stops the loop started by the setText call at the end of
            // run.
            if (TextUtils.isEmpty(original) || TextUtils.equals(original, reviseText) ||
                    TextUtils.isEmpty(ellipsisText) || (original.length() < ellipsisText.length())) {
                return;
            }
            Layout layout = getLayout();
            if (layout == null) return;

            // Finds the line one line-height above the content bottom. Example: height 200,
            // padding 10 and 10, line height 40 give y = 140.
            int line = layout.getLineForVertical(
                    getHeight() - getPaddingTop() - getPaddingBottom() - getLineHeight());
            int position = layout.getLineEnd(line);
            boolean ellipsized = position < original.length();
            if (!ellipsized) return;

            int maxLine = getMaxLines();
            int trimCount = 1;
            // Revises only when that line is at or beyond the last allowed line, maxLines − 1.
            if ((maxLine - 1) <= line) {
                float offset = getWidth() - getLayout().getLineWidth(line);
                float ellipsisWidth = getPaint().measureText(ellipsisText);
                // Trims characters from the line end until the freed width plus spare width covers
                // the ellipsis. Example: spare 5, ellipsis 30, chars 12 wide gives 17, then 29,
                // then 41, so 3 characters are trimmed.
                if (offset < ellipsisWidth) {
                    // 从行尾向前逐个字符增加, 直到空出的宽度足以放下省略文本
                    for (; trimCount < position
                            && getPaint().measureText(original, position - trimCount, position) + offset < ellipsisWidth;
                         trimCount++) {
                    }
                } else {
                    // The ellipsis already fits in the spare width, so nothing is cut.
                    trimCount = 0;
                }
                reviseText = original.subSequence(0, position - trimCount) + ellipsisText;
                // The span covers the last ellipsisSize characters, which are the end of the
                // ellipsis.
                int start = reviseText.length() - ellipsisSize;
                int end = reviseText.length();
                SpannableStringBuilder spannableBuilder = new SpannableStringBuilder(reviseText);
                if (ellipsisSize > 0) {
                    spannableBuilder.setSpan(new ForegroundColorSpan(ellipsisColor), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                setText(spannableBuilder);
            }
        }
    };

    @Override
    protected void onDetachedFromWindow() {
        // Drops a pending revision so it does not run after detach.
        removeCallbacks(runnableRevise);
        super.onDetachedFromWindow();
    }
}
