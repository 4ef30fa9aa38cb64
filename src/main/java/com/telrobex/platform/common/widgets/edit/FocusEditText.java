/*
 * An AppCompat edit text that ties the soft keyboard to focus and keeps the cursor at the end of
 * any text that is set. It registers itself as its own focus listener, showing the keyboard on
 * gain and hiding it on loss. updateFocus toggles focusability and focus together, and leaving the
 * visible state drops focus so the keyboard goes away.
 */
package com.telrobex.platform.common.widgets.edit;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * Text选中功能实现,Text获得焦点弹出键盘功能实现
 */
public class FocusEditText extends androidx.appcompat.widget.AppCompatEditText implements View.OnFocusChangeListener {

    public FocusEditText(Context context) {
        this(context, null);
    }

    public FocusEditText(Context context, AttributeSet attrs) {
        this(context, attrs, androidx.appcompat.R.attr.editTextStyle);
    }

    public FocusEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // A later setOnFocusChangeListener call replaces this listener and the keyboard handling
        // with it.
        setOnFocusChangeListener(this);
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        super.setText(text, type);

        // Empty or null text leaves the selection alone; otherwise the cursor goes after the last
        // character, so "abc" gives selection 3.
        if (TextUtils.isEmpty(getText())) {
            return;
        }
        setSelection(getText().length());
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        InputMethodManager inputManager = (InputMethodManager) getContext()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        if (hasFocus) {
            inputManager.showSoftInput(FocusEditText.this, InputMethodManager.SHOW_IMPLICIT);
        }
        else {
            // 隐藏软键盘
            inputManager.hideSoftInputFromWindow(getWindowToken(), 0);
        }
    }

    public void updateFocus(boolean hasFocus) {
        // Focusability is set before focus is requested because a view that cannot take focus
        // rejects requestFocus; passing false also keeps touch from refocusing the view.
        setFocusable(hasFocus);
        setFocusableInTouchMode(hasFocus);
        if (hasFocus) {
            requestFocus();
        }
        else {
            clearFocus();
        }
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        /**
         * 设置可见时,不做任何操作,不让Keyboard进行自动弹出
         */
        if (visibility == View.VISIBLE)
            return;
        // Any state other than VISIBLE clears focus, which runs onFocusChange with false and hides
        // the keyboard.
        clearFocus();
    }
}
