/*
 * Text field that shows a clear icon at its right edge while it has focus and holds text, and
 * empties itself when that icon is tapped. The icon is the right compound drawable given in the
 * layout, or a platform delete icon when there is none. Focus changes and text changes both go
 * through setClearIconVisible, so the right drawable slot doubles as the icon's on/off state, and
 * the touch handler reads that slot to decide whether a tap clears. Focus and touch listeners set
 * by callers are wrapped so the clearing logic runs before them. shakeAnimation builds a short
 * horizontal shake for signalling bad input.
 */
package com.telrobex.library.widget;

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

    private View.OnFocusChangeListener onFocusChangeListener;

    private Drawable mClearDrawable;
    private boolean hasFocus;

    public ClearEditText(Context context) {
        this(context, null);
    }
    public ClearEditText(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.editTextStyle);
    }
    public ClearEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        Drawable[] bfDrawable = getCompoundDrawables();
        // Index 2 is the right drawable in the left, top, right, bottom array.
        mClearDrawable = bfDrawable[2];
        if (mClearDrawable == null) {
            mClearDrawable = getResources().getDrawable(android.R.drawable.ic_delete);
        }
        // setCompoundDrawables does not size drawables itself, so the bounds are fixed once here
        // at the icon's intrinsic size.
        mClearDrawable.setBounds(0, 0, mClearDrawable.getIntrinsicWidth(), mClearDrawable.getIntrinsicHeight());

        setClearIconVisible(false);
        // super is called because this class's own setOnFocusChangeListener only stores a caller's
        // listener.
        super.setOnFocusChangeListener(this);

        addTextChangedListener(this);
        // Installs the wrapping touch listener with no inner listener, so icon taps work even if
        // no caller ever sets one.
        setOnTouchListener(null);
    }

    @Override
    public void setOnFocusChangeListener(View.OnFocusChangeListener l) {
        onFocusChangeListener = l;
    }

    @Override
    public void setOnTouchListener(View.OnTouchListener l) {
        super.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // The icon zone runs from where the total right padding (padding plus drawable and
                // its gap) begins to where the plain right padding begins; with width 500, total
                // right padding 80 and right padding 16, x must lie between 420 and 484.
                boolean touched = event.getX() > (getWidth() - getTotalPaddingRight())
                        && (event.getX() < ((getWidth() - getPaddingRight())));
                if (touched) {
                    if (event.getAction() == MotionEvent.ACTION_UP) {
                        // Text is cleared only when the icon is currently shown, that is when the
                        // right slot is non-null.
                        if (getCompoundDrawables()[2] != null) {
                            setText("");
                        }
                    }
                    // Every event in the zone is consumed, so a caller's listener never receives
                    // it and the view's own touch handling does not run for it.
                    return true;
                } else {
                    if (l != null) {
                        return l.onTouch(v, event);
                    }
                    return false;
                }
            }
        });

    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        this.hasFocus = hasFocus;

        if (hasFocus) {
            // On gaining focus the icon reflects any existing text, since onTextChanged only
            // updates it while focused.
            setClearIconVisible(getText().length() > 0);
        } else {
            setClearIconVisible(false);
        }

        if (onFocusChangeListener != null) {
            onFocusChangeListener.onFocusChange(v, hasFocus);
        }
    }

    protected void setClearIconVisible(boolean visible) {
        Drawable right = visible ? mClearDrawable : null;
        // The other three slots are read back so only the right drawable changes.
        setCompoundDrawables(getCompoundDrawables()[0],
                getCompoundDrawables()[1], right, getCompoundDrawables()[3]);
    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        // Text set while unfocused leaves the icon hidden until focus arrives.
        if (hasFocus) {
            setClearIconVisible(charSequence.length() > 0);
        }
    }
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
    @Override
    public void afterTextChanged(Editable s) {}

    public void setShakeAnimation(){
        this.setAnimation(shakeAnimation(5));
    }
    public static Animation shakeAnimation(int CycleTimes){
        // CycleInterpolator runs CycleTimes sine cycles within the 1000 ms duration, swinging up
        // to 10 pixels either side; 5 cycles give 200 ms per swing.
        Animation translateAnimation = new TranslateAnimation(0, 10, 0, 0);
        translateAnimation.setInterpolator(new CycleInterpolator(CycleTimes));
        translateAnimation.setDuration(1000);
        return translateAnimation;
    }
}
