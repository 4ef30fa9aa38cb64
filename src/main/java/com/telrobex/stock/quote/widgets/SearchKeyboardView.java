/*
 * An in-app search keyboard that wraps a KeyboardView and types into one bound EditText instead of
 * the system IME. setEditText turns off the EditText's soft input on focus and shows this keyboard
 * when it is touched. Key codes go to a listener that inserts text at the cursor, deletes, clears,
 * switches between the lazily built number and letter layouts, or hides the keyboard. Show and
 * hide slide the view vertically by its own height, and isAnimating blocks overlapping animated
 * transitions.
 */
package com.telrobex.stock.quote.widgets;

import android.annotation.SuppressLint;
import android.content.Context;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.os.Build;
import android.text.Editable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;

import com.telrobex.stock.quote.R;

import java.lang.reflect.Method;

public class SearchKeyboardView extends FrameLayout {
    // 快捷输入的代码
    private static final int CODE_600 = -1;
    private static final int CODE_000 = -2;
    private static final int CODE_002 = -3;
    private static final int CODE_300 = -4;
    // 删除
    private static final int CODE_DEL = -5;
    // 隐藏
    private static final int CODE_HIDE = -6;
    // 清空
    private static final int CODE_CLEAR = -7;
    // 确认
    private static final int CODE_SURE = -8;
    // 字母
    private static final int CODE_ABC = -9;
    // 系统键盘
    private static final int CODE_SYSTEM = -10;
    // 数字键盘
    private static final int CODE_123 = -11;

    /**
     * True while a show or hide slide runs; it is cleared only in the animation's onAnimationEnd.
     */
    private boolean isAnimating;
    private KeyboardView keyboardView;
    private Keyboard kbNumber;
    private Keyboard kbWord;

    private Callback callback;

    private EditText editText;

    /**
     * Handles only onKey; every other keyboard event keeps the no-op behaviour of
     * EmptyKeyboardListener.
     */
    private EmptyKeyboardListener keyboardListener = new EmptyKeyboardListener() {
        @Override
        public void onKey(int primaryCode, int[] keyCodes) {
            switch (primaryCode) {
                case CODE_600:
                    addText("600");
                    break;
                case CODE_000:
                    addText("000");
                    break;
                case CODE_002:
                    addText("002");
                    break;
                case CODE_300:
                    addText("300");
                    break;
                // Removes the one character before the selection start. Nothing happens at
                // position 0 or when the text is empty.
                case CODE_DEL:
                    if (editText == null) return;
                    Editable editable = editText.getText();
                    int index = editText.getSelectionStart();
                    if (editable == null || editable.length() <= 0 || index <= 0) return;
                    editable.delete(index - 1, index);
                    break;
                case CODE_CLEAR:
                    if (editText == null) return;
                    // Clears the field; does nothing when no EditText is bound.
                    editText.setText(null);
                    break;
                case CODE_123:
                    // Switches to the number layout; number() builds it on first use.
                    keyboardView.setKeyboard(number());
                    break;
                case CODE_ABC:
                    keyboardView.setKeyboard(word());
                    break;
                // Deliberately falls through, so confirming notifies the callback and then also
                // hides with animation.
                case CODE_SURE:
                    if (callback != null) callback.onSure();
                case CODE_HIDE:
                    hide();
                    break;
                case CODE_SYSTEM:
                    // Hides without animation so the view is gone before the system keyboard is
                    // forced up for the same EditText.
                    hide(false);
                    InputMethodManager manager = (InputMethodManager) getContext()
                            .getSystemService(Context.INPUT_METHOD_SERVICE);
                    manager.showSoftInput(editText,
                            InputMethodManager.SHOW_FORCED);
                    break;
                // Any other code is treated as a character; for example, 65 inserts "A".
                default:
                    String word = Character.toString((char) primaryCode);
                    addText(word);
                    break;
            }
        }
    };

    /**
     * The inner KeyboardView gets the same attributes, starts on the number layout, and has key
     * previews turned off.
     */
    public SearchKeyboardView(Context context, AttributeSet attrs) {
        super(context, attrs);

        keyboardView = new KeyboardView(context, attrs);
        keyboardView.setKeyboard(number());
        keyboardView.setEnabled(true);
        keyboardView.setPreviewEnabled(false);
        keyboardView.setOnKeyboardActionListener(keyboardListener);
        int vGap = getResources().getDimensionPixelOffset(R.dimen.stock_search_keyboard_vertical_gap);
        setPadding(0, vGap, 0,vGap);
        addView(keyboardView, new LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    /**
     * Whatever visibility this container gets, the inner keyboard is set back to VISIBLE, so only
     * the container's state controls display.
     */
    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        // 保证内部键盘始终可见
        if (keyboardView != null) {
            keyboardView.setVisibility(VISIBLE);
        }

        super.onVisibilityChanged(changedView, visibility);
    }

    /**
     * Built once and then reused for every later switch; word() follows the same pattern.
     */
    private Keyboard number() {
        if (kbNumber == null) {
            kbNumber = new Keyboard(getContext(),
                    R.xml.keyboard_search_number);
        }

        return kbNumber;
    }

    private Keyboard word() {
        if (kbWord == null) {
            kbWord = new Keyboard(getContext(),
                    R.xml.keyboard_search_word);
        }

        return kbWord;
    }

    public boolean isShowing() {
        return getVisibility() == VISIBLE;
    }

    /**
     * Ignored while animating or already visible. The view becomes VISIBLE first, then slides up
     * from one full height below to its place over 300 ms.
     */
    public void show() {
        if (isAnimating || isShowing()) return;

        isAnimating = true;

        setVisibility(VISIBLE);

        TranslateAnimation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF,
                0, Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 1,
                Animation.RELATIVE_TO_SELF, 0);
        animation.setInterpolator(new DecelerateInterpolator());
        animation.setDuration(300);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                isAnimating = false;
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        startAnimation(animation);
    }

    public void hide() {
        hide(true);
    }

    /**
     * With animation false, the view goes GONE at once. Otherwise it slides down by its own height
     * and only turns GONE when the slide ends, so it stays visible during the motion.
     */
    public void hide(boolean animation) {
        if (!isShowing()) return;

        if (!animation) {
            setVisibility(GONE);
            return;
        }

        if (isAnimating) return;

        isAnimating = true;

        TranslateAnimation animation1 = new TranslateAnimation(Animation.RELATIVE_TO_SELF,
                0, Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 1);
        animation1.setInterpolator(new AccelerateInterpolator());
        animation1.setDuration(300);
        animation1.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                setVisibility(GONE);
                isAnimating = false;
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        this.startAnimation(animation1);
    }

    /**
     * Removes the touch listener from any previously bound EditText. Passing null just unbinds it.
     */
    @SuppressLint("ClickableViewAccessibility")
    public void setEditText(final EditText editText) {
        if (this.editText != null) this.editText.setOnTouchListener(null);

        this.editText = editText;

        if (this.editText == null) return;

        disableSystemSoftInput(this.editText);

        this.editText.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Shows on any action except ACTION_UP, such as the initial DOWN. Returning false
                // lets the EditText still take focus and place the cursor.
                if (MotionEvent.ACTION_UP != event.getAction()) {
                    show();
                }
                return false;
            }
        });
    }

    /**
     * API 21 and above call the method directly. Older versions try reflection, and any failure is
     * ignored, which leaves the default soft-input behaviour.
     */
    private void disableSystemSoftInput(EditText editText) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            editText.setShowSoftInputOnFocus(false);
            return;
        }

        try {
            Method method = EditText.class.getMethod("setShowSoftInputOnFocus",
                    boolean.class);
            method.setAccessible(true);
            method.invoke(editText, false);
        } catch (Exception e) {
        }
    }

    /**
     * Inserts at the selection start; with a null Editable, the word replaces the text instead.
     */
    private void addText(String word) {
        if (this.editText == null) return;

        Editable editable = this.editText.getText();
        if (editable == null) {
            this.editText.setText(word);
            return;
        }

        int index = this.editText.getSelectionStart();
        editable.insert(index, word);
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    public interface Callback {
        void onSure();
    }

    /**
     * A no-op adapter, so a subclass overrides only the callbacks it needs.
     */
    public static class EmptyKeyboardListener implements KeyboardView.OnKeyboardActionListener {
        @Override
        public void onPress(int primaryCode) {

        }

        @Override
        public void onRelease(int primaryCode) {

        }

        @Override
        public void onKey(int primaryCode, int[] keyCodes) {

        }

        @Override
        public void onText(CharSequence text) {

        }

        @Override
        public void swipeLeft() {

        }

        @Override
        public void swipeRight() {

        }

        @Override
        public void swipeDown() {

        }

        @Override
        public void swipeUp() {

        }
    }
}
