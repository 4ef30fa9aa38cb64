/*
 * Limits how much text a FocusEditText can hold and draws a current/max counter in its
 * bottom-right corner. One LimitInputFilter is installed in the constructor; it keeps a running
 * unit count numCur that it updates on every edit, and onDraw reads it back through getCurrent and
 * getMax. setLimit changes the limit and clears the text, and every setText resets the count to
 * zero before the new text passes through the filter. With the Chinese option, characters matching
 * regEx cost 2 units and all others 1, and the limit and counter are doubled and halved to match.
 */
package com.telrobex.platform.common.widgets.edit;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.telrobex.platform.utils.L;

import java.util.regex.Pattern;

/**
 * 限制输入文字长度
 */
public class LimitEditText extends FocusEditText {
    private LimitInputFilter filter = new LimitInputFilter();
    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public LimitEditText(Context context) {
        this(context, null);
    }

    public LimitEditText(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.editTextStyle);
    }

    public LimitEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // setFilters replaces any filters from layout, so this filter is the only one applied.
        setFilters(new InputFilter[]{filter});
        // Right alignment makes the x passed to drawText the counter's right edge.
        paint.setTextAlign(Paint.Align.RIGHT);
    }

    /**
     * @param num 最大限制长度
     * @param isChineseLimit 中文是否限制为1
     */
    public void setLimit(int num, boolean isChineseLimit){
        filter.isChineseLimit = isChineseLimit;
        // For example, num 10 with isChineseLimit gives numMax 20 units, room for 10 matching
        // characters or 20 others.
        filter.numMax = isChineseLimit ? 2 * num : num;
        // Clearing the text makes numCur restart from zero under the new limit.
        setText(null);
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        // filter can be null here because a superclass constructor may call this override before
        // field initializers run.
        if (filter != null) {
            // Resetting before super.setText makes the new text count from zero when it passes
            // through the filter, instead of adding to the old count.
            filter.numCur = 0;
        }
        super.setText(text, type);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // A max of 0 or less means no limit, so no counter is drawn.
        int max = filter.getMax();
        if (max <= 0) {
            return;
        }
        paint.setColor(getCurrentTextColor());
        // The counter uses the field's text colour at two thirds of its text size, with its
        // baseline at the bottom padding edge.
        paint.setTextSize(getTextSize() * 2 / 3);
        canvas.drawText(String.format("%s/%s", filter.getCurrent(), max), getWidth() - getPaddingRight(), getHeight() - getPaddingBottom(), paint);
    }

    private class LimitInputFilter implements InputFilter {
        //最大长度
        private int numMax;
        //当前长度
        private int numCur;
        //正则
        private String regEx = "[\\u4e00-\\u9fa5]";
        //中文是否限制为1个字
        private boolean isChineseLimit;

        /**
         * CharSequence source：将要输入的内容，比如我们想输入a
         * int start: 开始位置，通常为0
         * int end: 结束位置，通常为输入的内容的长度，如果是a，则为1
         * Spanned dest：原内容
         * int dstart：原内容开始位置，0
         * int dend：原内容结束位置，如果原内容为空，则为0
         */
        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {

            L.d("filter source:%s start:%s end:%s dest:%s dstart:%s dend:%s", source, start, end, dest, dstart, dend);

            // A numMax of 0 or less passes everything through and leaves numCur untouched.
            if (numMax <= 0) {//没有限制
                return source;
            }

            // Works on a copy, so numCur changes only once the outcome is decided.
            int value = numCur;

            //输入，包括粘贴
            if (!TextUtils.isEmpty(source)) {
                // A non-empty source adds its units; the replaced range is subtracted below.
                value += getCount(source);
            }
            // 删除，包括被替换的内容
            if (!TextUtils.isEmpty(dest)) {
                // Subtracts only the replaced range dstart to dend; a pure insert has an empty
                // range and subtracts 0.
                value -= getCount(dest.subSequence(dstart, dend));
            }

            // Example with limit 5 and numCur 4: typing "ab" gives 6, which is dropped and leaves
            // numCur at 4; typing "a" gives 5 and is accepted.
            if (value > numMax) {
                // Input over the limit is dropped whole, not truncated, and the count drops
                // only by the replaced range.
                numCur = value - getCount(source);
                return "";
            }

            numCur = value;

            return source;
        }

        public int getMax() {
            // Halves back to characters for the counter, so numMax 20 shows as 10.
            return isChineseLimit ? numMax / 2 : numMax;
        }

        public int getCurrent() {
            // Integer division, so 3 units display as 1.
            return isChineseLimit ? numCur / 2 : numCur;
        }

        /**
         * 文字所占单位个数
         * @param s 字符串
         */
        public int getCount(CharSequence s) {
            int value = 0;
            int length = s.length();
            for (int i = 0; i < length; i++) {
                // Each UTF-16 char is tested on its own, so a surrogate pair counts as two units.
                String str = String.valueOf(s.charAt(i));
                value +=  isChineseText(str) ? 2: 1;
            }

            return value;
        }

        private boolean isChineseText(String str) {
            // True only when the whole one-character string matches the class in regEx.
            return Pattern.matches(regEx, str);
        }
    }
}
