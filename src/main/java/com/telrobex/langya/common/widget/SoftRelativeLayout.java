/*
 * Subclasses SoftKeyboardSizeWatchLayout, adding only the two-argument constructor used when
 * inflating from XML; all behavior is inherited.
 */
package com.telrobex.langya.common.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.telrobex.library.emoticons.widget.SoftKeyboardSizeWatchLayout;

public class SoftRelativeLayout extends SoftKeyboardSizeWatchLayout {

    public SoftRelativeLayout(Context context, AttributeSet attrs) {
        super(context,attrs);
    }

}
