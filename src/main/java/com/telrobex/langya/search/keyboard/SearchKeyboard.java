/*
 * A custom on-screen keyboard: a KeyboardView placed inside a FrameLayout that edits one attached
 * EditText. Until setEditText is given a field, text keys do nothing. Once a field is attached,
 * the system soft keyboard is turned off for it and touching it shows this view. Key presses reach
 * keyboardListener, which inserts text at the cursor, deletes, clears, swaps between the lazily
 * built number and letter layouts, hides the view, or hands over to the system keyboard. show and
 * hide slide the view vertically and share the isAnimating flag, so overlapping slides are
 * refused.
 */
package com.telrobex.langya.search.keyboard;

import android.content.Context;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.os.Build;
import android.text.Editable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;

import com.telrobex.langya.R;
import com.telrobex.stock.quote.widgets.SearchKeyboardView.EmptyKeyboardListener;

import java.lang.reflect.Method;

public class SearchKeyboard extends FrameLayout {

    /**
     * Created in the constructor from the same attributes as this layout and sized to fill it; it
     * is the only child.
     */
    private final KeyboardView keyboardView;
    private EditText editText;

    // 数字键盘
    private Keyboard kbNumber;
    // 字母键盘
    private Keyboard kbWord;

    /**
     * True from the start of a slide until its end callback; show and animated hide return early
     * while it is set.
     */
    private boolean isAnimating;

    /**
     * Negative key codes that onKey handles as actions; any code not listed here is typed as a
     * character.
     */
    private final static int CODE_000 = -2;
    private final static int CODE_002 = -3;
    private final static int CODE_300 = -4;
    private final static int CODE_600 = -1;
    private final static int CODE_DEL = -5;
    private final static int CODE_HIDE = -6;
    private final static int CODE_CLEAR = -7;
    private final static int CODE_SURE = -8;
    private final static int CODE_ABC = -9;
    private final static int CODE_SYSTEM = -10;
    private final static int CODE_123 = -11;

    public SearchKeyboard(Context context, AttributeSet attrs) {
        super(context, attrs);

        // The listener assigned below is a field initializer, so it is already set when this
        // constructor body runs.
        keyboardView = new KeyboardView(context, attrs);
        keyboardView.setKeyboard(number());
        keyboardView.setEnabled(true);
        keyboardView.setPreviewEnabled(false);
        keyboardView.setOnKeyboardActionListener(keyboardListener);

        // One dimension pads both top and bottom, so the keys sit between equal gaps.
        int gap = getResources().getDimensionPixelOffset(R.dimen.stock_search_keyboard_vertical_gap);
        setPadding(0, gap, 0, gap);

        addView(keyboardView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    //***********keyboard***************
    private Keyboard number() {
        // Built on first use and cached, so switching back reuses the same Keyboard instead of
        // parsing the XML again.
        if (kbNumber == null) {
            kbNumber = new Keyboard(getContext(), R.xml.keyboard_search_number);
        }
        return kbNumber;
    }

    private Keyboard word() {
        // Same lazy caching as number(), for the letter layout.
        if (kbWord == null) {
            kbWord = new Keyboard(getContext(), R.xml.keyboard_search_word);
        }
        return kbWord;
    }

    //***********keyboardView***************
    public boolean isShowing() {
        // Visibility alone decides this, so it is still false during the slide-in and still true
        // during the slide-out.
        return getVisibility() == VISIBLE;
    }

    public void show() {
        // Refuses the call while any slide runs, including a hide, and when the view is already
        // visible.
        if (isAnimating || isShowing()) {
            return;
        }
        isAnimating = true;

        // Moves from one own height below (Y factor 1) to the resting place (0) over 300 ms,
        // slowing down at the end.
        Animation animation = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0F, Animation.RELATIVE_TO_SELF, 0F,
                Animation.RELATIVE_TO_SELF, 1F, Animation.RELATIVE_TO_SELF, 0F);
        animation.setInterpolator(new DecelerateInterpolator());
        animation.setDuration(300);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // VISIBLE is set only when the slide ends, and the flag is cleared so the next
                // show or hide can run.
                setVisibility(VISIBLE);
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

    public void hide(boolean animated) {
        if (!isShowing()) {
            return;
        }

        if (animated) {
            if (isAnimating) {
                return;
            }
            isAnimating = true;
            // Reverse of show: from rest (0) down by one own height (1), speeding up, over 300 ms.
            Animation animation = new TranslateAnimation(
                    Animation.RELATIVE_TO_SELF, 0F, Animation.RELATIVE_TO_SELF, 0F,
                    Animation.RELATIVE_TO_SELF, 0F, Animation.RELATIVE_TO_SELF, 1F);
            animation.setInterpolator(new AccelerateInterpolator());
            animation.setDuration(300);
            animation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    // GONE only after the slide, so isShowing stays true until then.
                    setVisibility(GONE);
                    isAnimating = false;
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });
            startAnimation(animation);

        } else {
            // Hides at once; the isAnimating flag is not touched on this path.
            setVisibility(GONE);
        }
    }

    /**
     * Only one field is attached at a time: the previous one loses its touch listener and gets the
     * system keyboard back before the new one is wired. Passing null just detaches.
     */
    public void setEditText(EditText editText) {
        if (this.editText != null) {
            //重置编辑框 TouchListener
            this.editText.setOnTouchListener(null);
            //重置编辑框 键盘弹出策略
            updateSystemSoftInputEnable(this.editText, true);
        }

        this.editText = editText;

        if (editText == null) {
            return;
        }

        //屏蔽掉系统键盘弹出
        updateSystemSoftInputEnable(this.editText, false);

        //监听编辑框TouchEvent
        this.editText.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                // DOWN is ignored; any later action of the gesture, such as MOVE or UP, calls
                // show(), which does nothing if the view is already shown or sliding.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    //不干扰系统键盘弹出
                    //ignore
                } else {
                    //显示编辑框键盘
                    show();
                }
                // Returning false leaves the event to the EditText, so it still takes focus and
                // places the cursor.
                return false;
            }
        });
    }

    // ***********keyboard逻辑处理***************
    private final EmptyKeyboardListener keyboardListener = new EmptyKeyboardListener() {
        // Only onKey is overridden; primaryCode is the code of the pressed key in the active
        // layout XML.
        @Override
        public void onKey(int primaryCode, int[] keyCodes) {
            switch (primaryCode) {
                // Each prefix key inserts a fixed three-digit string at the cursor.
                case CODE_600://默认前缀
                    addText("600");
                    break;
                case CODE_300://默认前缀
                    addText("300");
                    break;
                case CODE_002://默认前缀
                    addText("002");
                    break;
                case CODE_000://默认前缀
                    addText("000");
                    break;
                case CODE_DEL://删除

                    if (editText == null) {
                        return;
                    }

                    Editable editable = editText.getText();
                    // Only the character just before the selection start is removed: for "6001"
                    // with the cursor at 4, delete(3, 4) leaves "600". At position 0 nothing
                    // happens.
                    int start = editText.getSelectionStart();//光标位置
                    if (editable != null && editable.length() > 0 && start > 0) {
                        editable.delete(start - 1, start);
                    }
                    break;
                case CODE_CLEAR:

                    if (editText == null) {
                        return;
                    }

                    // Setting null text empties the field.
                    editText.setText(null);
                    break;
                // No break here: the confirm key falls through and hides the keyboard with
                // animation, as the hide key does.
                case CODE_SURE:
                    //hide

                case CODE_HIDE://隐藏
                    hide();
                    break;
                case CODE_ABC://字母
                    // Layout switches keep the text and cursor; only the keys shown by the
                    // KeyboardView change.
                    keyboardView.setKeyboard(word());
                    break;
                case CODE_123://数字
                    keyboardView.setKeyboard(number());
                    break;
                case CODE_SYSTEM://系统键盘
                    // Hidden without animation so the system keyboard can take its place at once;
                    // the input method is then asked, with SHOW_FORCED, to open for the attached
                    // field.
                    hide(false);
                    InputMethodManager manager = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    manager.showSoftInput(editText, InputMethodManager.SHOW_FORCED);
                    break;
                default:
                    // Any other code is typed as the single character with that value, e.g. 65
                    // gives "A".
                    addText(Character.toString((char) primaryCode));
                    break;
            }
        }
    };

    /**
     * Turns the system keyboard's show-on-focus behavior on or off for one field; setEditText uses
     * it both to block and to restore it.
     */
    public void updateSystemSoftInputEnable(EditText editText, boolean enable) {

        // 5.0 以上直接调用，低版本通过反射调用
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            editText.setShowSoftInputOnFocus(enable);
        }else{
            try {
                Class<EditText> cls = EditText.class;
                Method setShowSoftInputOnFocus = cls.getMethod("setShowSoftInputOnFocus", boolean.class);
                setShowSoftInputOnFocus.setAccessible(true);
                setShowSoftInputOnFocus.invoke(editText, enable);
            } catch (Exception e) {
            }
        }
    }
    /**
     * Inserts at the selection start: with "12" and the cursor at 1, inserting "600" gives
     * "16002". A null Editable is replaced by the text itself, and with no attached field nothing
     * happens.
     */
    private void addText(String text) {

        if (editText == null) {
            return;
        }

        Editable editable = editText.getText();
        if (editable == null) {
            editText.setText(text);
            return;
        }

        int start = editText.getSelectionStart();
        editable.insert(start, text);
    }
}
