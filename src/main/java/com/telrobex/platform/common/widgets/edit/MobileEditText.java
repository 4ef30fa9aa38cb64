/*
 * A ClearEditText for phone numbers that carries its own MobileFilter instance. The constructors
 * pass straight to ClearEditText, so the clear-button behaviour is unchanged. The filter logs each
 * edit and returns the source as it is, and its trim helper strips spaces.
 */
package com.telrobex.platform.common.widgets.edit;

import android.content.Context;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.telrobex.platform.utils.L;

public class MobileEditText extends ClearEditText {
    /**
     * One filter per view; the filter keeps no state of its own.
     */
    private final MobileFilter filterMobile = new MobileFilter();

    public MobileEditText(Context context) {
        // Calls the matching superclass constructor directly; ClearEditText chains internally, so
        // init() still runs.
        super(context);
    }

    public MobileEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MobileEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    private static class MobileFilter implements InputFilter {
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
            // Returning the source unchanged accepts every edit as typed.
            return  source;
        }

        public String trim(String phone) {
            if (TextUtils.isEmpty(phone)) {
                // Empty or null input gives null rather than an empty string, so callers must
                // check for null.
                return null;
            }
            // Removes only plain spaces, so "12 34 5" becomes "12345".
            return  phone.replace(" ", "");
        }
    }
}
