/*
 * Switches between a hint label and an edit box that are stacked in one layout. Tapping the hint,
 * or calling setText, animates the hint. When that animation ends, the hint is hidden and the edit
 * box is brought to the front and focused. If the keyboard was requested, a delayed handler
 * message then opens it. transback plays the reverse animation only while editing, and reset calls
 * it only for an empty box. When the reverse animation ends, the text is cleared and the hint is
 * shown again. isEditing guards both directions. password, mobile and verify preset the hint text,
 * input type and length limit.
 */
package com.telrobex.langya.common.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telrobex.langya.R;
import com.telrobex.library.widget.ClearEditText;

/**
 * 提示和编辑框切换控件
 */

public class HintView extends RelativeLayout {

    /**
     * Created without a Looper argument, so it posts the keyboard request to the thread that built
     * this view.
     */
    private Handler handler;
    private Animation animTransform; // 弹起动画
    private Animation animReset;    // 压下动画
    private Context context;
    /**
     * Set true only when the forward animation ends. It is set false in setText and when the
     * reverse animation ends, so it stays false while the forward animation is still running.
     */
    private boolean isEditing = false;
    /**
     * Whether the latest transform call asked for the soft keyboard.
     */
    private boolean openKeyboard = false;
    public ClearEditText edit;
    public TextView hint;
    /**
     * Milliseconds between the end of the forward animation and the keyboard request.
     */
    private static final long DELAY = 10L;
    public OnEditPrepareListener prepareListener;

    public interface OnEditPrepareListener {
        void onPrepare();
    }

    public HintView(Context context) {
        super(context);
        init(context);
    }

    public HintView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public void setOnEditPrepareListener(OnEditPrepareListener lis) {
        prepareListener = lis;
    }

    @SuppressLint("HandlerLeak")
    private void init(final Context context) {
        this.context = context;

        View.inflate(context, R.layout.view_hint, this);

        edit = (ClearEditText) findViewById(R.id.edit);
        hint = (TextView) findViewById(R.id.hint);

        hint.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                transform(true);
                com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                // Only message code 998 is handled; the forward animation's end listener sends the
                // same code.
                if (msg.what == 998) {
                    InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.showSoftInput(edit, 0);
                }
            }
        };

        // The box starts without focus; focus is requested only after the forward animation ends.
        edit.clearFocus();
    }

    public void reset() {
        // If the box still holds text, the view stays in editing mode; only an empty box goes back
        // to the hint.
        if (!TextUtils.isEmpty(edit.getText())) {
            return;
        }
        transback();
    }

    public void destroy() {
        // Clears the text and shows the hint at once without animating, and leaves isEditing as it
        // was.
        edit.setText("");
        hint.setVisibility(VISIBLE);
        hint.clearAnimation();
    }

    public String getText() {
        return edit.getText().toString();
    }

    public void setText(String text) {
        // Null or empty text throws NullPointerException.
        if (TextUtils.isEmpty(text)) {
            throw new NullPointerException("text can't be set null");
        }
        // isEditing is forced false so the transform call below is not skipped; open=false gives
        // the box focus without opening the keyboard.
        isEditing = false;
        hint.setVisibility(VISIBLE);
        hint.bringToFront();
        edit.setText(text);
        // Puts the cursor after the last character; for "abc" it lands at index 3.
        edit.setSelection(text.length());
        transform(false);
    }

    public EditText getEdit() {
        return edit;
    }

    public TextView getHint() {
        return hint;
    }

    public void setEditType(int type) {
        edit.setInputType(type);
    }

    public void setHint(int resid) {
        hint.setText(resid);
    }

    /**
     * Example: lengthFilter(11) caps input at 11 characters. setFilters replaces any filters
     * already on the box.
     */
    public InputFilter[] lengthFilter(int length) {
        return new InputFilter[]{new InputFilter.LengthFilter(length)};
    }

    public void password(int resid) {
        hint.setText(resid);
        // Only the 16-character cap is set here; the input type is left unchanged.
        edit.setFilters(lengthFilter(16));
    }

    public void mobile(int resid) {
        hint.setText(resid);
        edit.setInputType(InputType.TYPE_CLASS_NUMBER);
        edit.setFilters(lengthFilter(11));
    }

    /**
     * Does nothing while already editing. open is stored in openKeyboard before the animation
     * starts, so the shared end listener reads the latest call's value, not the value from the
     * call that created it.
     */
    public void transform(final boolean open) {
        if (isEditing) {
            return;
        }
        // The animation and its listener are loaded on the first call and reused afterwards.
        if (animTransform == null) {
            animTransform = AnimationUtils.loadAnimation(context, R.anim.login_text_hint);
            animTransform.setAnimationListener(new Animation.AnimationListener() {

                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    isEditing = true;
                    hint.setVisibility(GONE);
                    edit.bringToFront();
                    edit.setFocusable(true);
                    edit.setFocusableInTouchMode(true);
                    edit.requestFocus();
                    // The keyboard is requested only if this call asked for it, after the DELAY of
                    // 10 ms.
                    if (HintView.this.handler != null && openKeyboard) {
                        HintView.this.handler.sendEmptyMessageDelayed(998, DELAY);
                    }
                }
            });

        }
        openKeyboard = open;
        // The hint animation drives the switch; the edit box changes only in onAnimationEnd.
        hint.startAnimation(animTransform);
    }

    /**
     * Does nothing unless editing; the reset animation and its listener are created once and
     * reused.
     */
    public void transback() {
        if (!isEditing) {
            return;
        }
        if (animReset == null) {
            animReset = AnimationUtils.loadAnimation(context, R.anim.login_text_hint_back);
            animReset.setAnimationListener(new Animation.AnimationListener() {

                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    isEditing = false;
                    // The text is cleared here even when transback is called directly while the
                    // box still holds content.
                    edit.setText("");
                    edit.clearFocus();
                    hint.clearAnimation();
                    hint.setVisibility(VISIBLE);
                    hint.bringToFront();
                }
            });
        }
        hint.startAnimation(animReset);
    }

    public void verify(int resid) {
        hint.setText(resid);
        edit.setInputType(InputType.TYPE_CLASS_NUMBER);
        // Numeric input capped at 4 characters.
        edit.setFilters(lengthFilter(4));
    }
}
