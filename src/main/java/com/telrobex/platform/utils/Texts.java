/*
 * Text helpers: one colors every occurrence of given words inside a spannable, and the other cuts
 * a string to fit a TextView's visible lines and appends a suffix.
 */
package com.telrobex.platform.utils;

import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

public class Texts {

    public static SpannableStringBuilder makeTextsHighlight(String text, int color, String... words) {
        // Empty or null text gives null here, while the builder overload returns its builder
        // unchanged.
        if (TextUtils.isEmpty(text)) return null;
        return makeTextsHighlight(new SpannableStringBuilder(text), text, color, words);
    }

    public static SpannableStringBuilder makeTextsHighlight(SpannableStringBuilder builder, String text, int color, String... words) {
        if (words == null || words.length <= 0) return builder;
        if (TextUtils.isEmpty(text)) return builder;
        for (String word : words) {
            // An empty word is skipped, because indexOf("") matches at start and start = end would
            // never advance, so the loop would not end.
            if (word.isEmpty()) continue;
            int start = 0;
            while (start >= 0) {
                // Matches are searched in text, not in builder, so builder must hold the same
                // characters at the same positions.
                start = text.indexOf(word, start);
                if (start >= 0) {
                    int end = start + word.length();
                    builder.setSpan(new ForegroundColorSpan(color), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    // Searching resumes after the match, so matches do not overlap; "aa" in "aaa"
                    // colors only positions 0 to 2.
                    start = end;
                }
            }
        }
        return builder;
    }

    /**
     * 按需截断textView的显示文字并在末尾补充 suffix
     *
     * @param textView 控件
     * @param original 原始文字
     * @param suffix   末尾 补充字符
     * @return 实际展示的字体
     */
    public static String shrinkText(TextView textView, String original, String suffix) {
        if (TextUtils.isEmpty(original)) return original;
        if (TextUtils.isEmpty(suffix) || original.length() <= suffix.length()) return original;
        // Needs a laid-out view; it picks the line at the height of the last full line's top
        // inside the padding, i.e. the last line that fits completely.
        int lastVisibleLine = textView.getLayout()
                .getLineForVertical(textView.getHeight()
                        - textView.getPaddingTop()
                        - textView.getPaddingBottom()
                        - textView.getLineHeight());
        int lastVisiblePosition = textView.getLayout().getLineEnd(lastVisibleLine);
        // If the whole text already fits, it is returned unchanged without a suffix.
        if (lastVisiblePosition >= original.length()) return original;
        float lastLineLeftSpace = textView.getWidth() - textView.getLayout().getLineWidth(lastVisibleLine);
        float suffixWidth = textView.getPaint().measureText(suffix);
        int truncateCount = 0;
        // The loop walks back one character at a time until the freed width plus the free space
        // fits the suffix; e.g. with 10px free, a 24px suffix and 15px for the last two
        // characters, 10 + 15 >= 24 cuts two characters.
        if (lastLineLeftSpace < suffixWidth) {
            for (truncateCount = 1; truncateCount < lastVisiblePosition; truncateCount++) {
                float currentWordWidth = textView.getPaint().measureText(original, lastVisiblePosition - truncateCount, lastVisiblePosition);
                if (lastLineLeftSpace + currentWordWidth >= suffixWidth) {
                    break;
                }
            }
        }
        return original.subSequence(0, lastVisiblePosition - truncateCount) + suffix;
    }

}
