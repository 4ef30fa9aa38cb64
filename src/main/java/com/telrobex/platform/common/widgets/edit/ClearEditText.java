/*
 * Extends a Material text input so that its right compound drawable acts as a clear button. The
 * button shows only while the field has focus and holds text, and a touch release inside its strip
 * empties the field. init() picks the drawable, hides it and registers the view as its own focus
 * and text listener; onFocusChange and onTextChanged then toggle the icon through
 * setClearIconVisible and share the hasFocus flag. A caller's focus listener is stored and
 * forwarded to rather than replacing the internal one, and a caller's touch listener is wrapped so
 * the clear strip is handled first.
 */
package com.telrobex.platform.common.widgets.edit;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.CycleInterpolator;
import android.view.animation.TranslateAnimation;

import com.google.android.material.textfield.TextInputEditText;

public class ClearEditText extends TextInputEditText implements View.OnFocusChangeListener, TextWatcher {

    /**
     * 删除按钮的引用
     */
    private Drawable mClearDrawable;
    /**
     * 控件是否有焦点
     */
    private boolean hasFocus;
    /**
     * Caller's listener, held so onFocusChange can forward to it after updating the icon; null
     * means none.
     */
    private View.OnFocusChangeListener onFocusChangeListener;

    public ClearEditText(Context context) {
        // The shorter constructors chain into the three-argument one, so init() runs once per
        // instance.
        this(context, null);
    }

    public ClearEditText(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.editTextStyle);
    }

    public ClearEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    /**
     * Focus is registered through super.setOnFocusChangeListener because the override below only
     * stores a caller listener. setOnTouchListener(null) installs the clear-strip handler even if
     * no caller ever sets a touch listener.
     */
    private void init() {
        // 获取EditText的DrawableRight
        mClearDrawable = getCompoundDrawables()[2];
        if (mClearDrawable == null) {
            //手机中的默认显示
            mClearDrawable = getResources().getDrawable(android.R.drawable.ic_input_delete);
        }
        // setCompoundDrawables draws with the bounds it is given, so they are set here to the
        // icon's intrinsic size.
        mClearDrawable.setBounds(0, 0, mClearDrawable.getIntrinsicWidth(),
                mClearDrawable.getIntrinsicHeight());
        // 默认设置隐藏图标
        setClearIconVisible(false);
        // 设置焦点改变的监听
        super.setOnFocusChangeListener(this);
        // 设置输入框里面内容发生改变的监听
        addTextChangedListener(this);
        //先调用一遍注册TouchListener
        setOnTouchListener(null);
    }

    /**
     * 因为我们的自定义EditText中已经处理了FocusChangeListener，为了不冲突，我们只需要将所有的
     * 回调交给该方法
     */
    @Override
    public void setOnFocusChangeListener(View.OnFocusChangeListener onFocusChangeListener) {
        // Stores rather than registers: the view itself stays the real focus listener and forwards
        // here, so a later call replaces only the forwarded listener.
        this.onFocusChangeListener = onFocusChangeListener;
    }

    @Override
    public void setOnTouchListener(final OnTouchListener touchListener) {
        // Each call wraps the given listener in a new one, replacing any earlier wrapper; passing
        // null keeps only the clear handling.
        super.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                boolean res = false;

                // The strip runs from where the right compound area begins (width minus total
                // right padding, which includes the drawable) to the inner edge of plain padding;
                // for example, width 400, total right padding 60 and plain padding 12 give x
                // between 340 and 388.
                if (event.getX() > (ClearEditText.this.getWidth() - ClearEditText.this.getTotalPaddingRight())
                        && event.getX() < (ClearEditText.this.getWidth() - ClearEditText.this.getPaddingRight())) {
                    // Clears only on ACTION_UP and only while the icon is shown, yet every event
                    // inside the strip is consumed, so the caller's listener never sees it.
                    if (event.getAction() == MotionEvent.ACTION_UP && getCompoundDrawables()[2] != null) {
                        ClearEditText.this.setText("");
                    }
                    res = true;
                }
                else if (touchListener != null) {
                    // Outside the strip the caller's listener decides; with none, the event is
                    // reported as not handled.
                    res = touchListener.onTouch(v, event);
                }

                return res;
            }
        });
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Kept so onTextChanged can tell whether text edits should show the icon.
        this.hasFocus = hasFocus;
        if (hasFocus) {
            // On gaining focus the icon appears only if text already exists.
            setClearIconVisible(getText().length() > 0);
        }
        else {
            setClearIconVisible(false);
        }

        if (onFocusChangeListener != null) {
            onFocusChangeListener.onFocusChange(v, hasFocus);
        }
    }

    /**
     * 设置清除图标的显示与隐藏，调用setCompoundDrawables为EditText绘制上去
     */
    protected void setClearIconVisible(boolean visible) {
        Drawable right = visible ? mClearDrawable : null;
        // Rebuilds all four compound drawables, keeping left, top and bottom and swapping only the
        // right slot; hiding passes null, so mClearDrawable stays ready for the next show.
        setCompoundDrawables(getCompoundDrawables()[0],
                getCompoundDrawables()[1], right, getCompoundDrawables()[3]);
    }

    /**
     * 当输入框里面内容发生变化的时候回调的方法
     */
    @Override
    public void onTextChanged(CharSequence s, int start, int count, int after) {
        // Without focus the icon stays hidden whatever the text, for example after setText from
        // code on an unfocused field.
        if (hasFocus) {
            setClearIconVisible(s.length() > 0);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void afterTextChanged(Editable s) {
    }

    /**
     * 设置晃动动画
     */
    public void setShakeAnimation() {
        this.setAnimation(shakeAnimation(5));
    }


    /**
     * 晃动动画
     *
     * @param counts 1秒钟晃动多少下
     */
    public static Animation shakeAnimation(int counts) {
        // Moves only along x with an end delta of 10 px; CycleInterpolator(counts) makes the
        // offset swing between -10 and 10 px counts times, so 5 cycles over 1000 ms give a 200 ms
        // period.
        Animation translateAnimation = new TranslateAnimation(0, 10, 0, 0);
        translateAnimation.setInterpolator(new CycleInterpolator(counts));
        translateAnimation.setDuration(1000);
        return translateAnimation;
    }
}
