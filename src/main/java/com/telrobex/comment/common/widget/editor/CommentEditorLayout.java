/*
 * Provides the comment input bar: a text field, an emoji/keyboard toggle, a send button that can
 * count down, and an emoticon panel. It extends a layout that reports when the soft keyboard pops
 * up or closes. When the keyboard pops up with a new height, that height is saved as the default
 * and used to size the emoticon panel, so the panel takes the keyboard's place at the same height.
 * Every way of finishing (send, tapping the root, the back key, or the keyboard closing) reports
 * the text and a TYPE code to the editor listener, then asks the back listener to close. onMeasure
 * pins the layout to the height captured at its first size change, so a keyboard resize does not
 * shrink it.
 */
package com.telrobex.comment.common.widget.editor;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.text.Editable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.telrobex.comment.R;
import com.telrobex.library.emoticons.EmoticonsLayout;
import com.telrobex.library.emoticons.EmoticonsRepo;
import com.telrobex.library.emoticons.OnBackListener;
import com.telrobex.library.emoticons.OnEditorListener;
import com.telrobex.library.emoticons.emoji.SystemEmoji;
import com.telrobex.library.emoticons.interfaces.EmoticonClickListener;
import com.telrobex.library.emoticons.utils.EmoticonsKeyboardUtils;
import com.telrobex.library.emoticons.widget.SoftKeyboardSizeWatchLayout;
import com.telrobex.library.widget.TimeButton;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

public class CommentEditorLayout extends SoftKeyboardSizeWatchLayout implements View.OnClickListener, SoftKeyboardSizeWatchLayout.OnResizeListener {
    private Context context;
    protected EmoticonsLayout layoutEmoticons;//表情
    protected EditText editEmoticons;//输入框
    protected TimeButton btnSend;//发送按钮
    /**
     * Last known keyboard height in pixels. It starts from the saved default and is the height
     * given to the emoticon panel.
     */
    protected int mSoftKeyboardHeight;//键盘高度
    private LinearLayout llEmj;//表情按钮
    protected ImageView imgToggle;//表情图标
    /**
     * Height that onMeasure forces on the layout. Zero means the incoming measure spec is used
     * unchanged.
     */
    protected int mMaxParentHeight;

    /**
     * Identifier passed to EmoticonsLayout to pick the emoji view. The same value is used for
     * show, toggle and resize calls.
     */
    private final int FUNC_TYPE_EMOTICONS = -1;
    protected boolean mConfigurationChangedFlag = false;

    private OnEditorListener editorListener;
    private OnBackListener backListener;

    /**
     * Reason codes for onEditComplete: back key, hidden (root tapped or keyboard closed), and send
     * button.
     */
    public static final int TYPE_BACK = 1;
    public static final int TYPE_HIDE = 2;
    public static final int TYPE_SEND = 3;
    /**
     * Set by toggle when the keyboard was up at the moment of switching. The OnSoftClose that
     * follows then resets it instead of finishing the edit.
     */
    private boolean hideKeyBoardByToggle;

    private View layoutRoot;

    //对外方法区start

    /**
     * 发送按钮倒计时限制用户输入
     */
    public void countDown(int second) {
        btnSend.time(second);
    }

    public void countDownCancel() {
        btnSend.cancel();
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops any running countdown when the view leaves the window.
        btnSend.cancel();
        super.onDetachedFromWindow();
    }

    public void setOnEditListener(OnEditorListener editorListener) {
        this.editorListener = editorListener;
    }

    public void setOnBackListener(OnBackListener backListener) {
        this.backListener = backListener;
    }

    @Override
    public void OnSoftPop(int height) {
        // Only a changed height is saved as the default and resized into the panel. Later calls to
        // showEmoji or showEdit then start from the measured keyboard height.
        if (mSoftKeyboardHeight != height) {
            mSoftKeyboardHeight = height;
            EmoticonsKeyboardUtils.setDefKeyboardHeight(context, height);
            onSoftKeyboardHeightChanged(mSoftKeyboardHeight);
        }
        editEmoticons.setFocusable(true);
        editEmoticons.setFocusableInTouchMode(true);
        editEmoticons.requestFocus();
        layoutEmoticons.showFuncView(FUNC_TYPE_EMOTICONS);
        // While the keyboard is up the toggle shows the emoji icon; when it closes, the toggle
        // shows the keyboard icon.
        imgToggle.setImageResource(R.drawable.icon_comment_emj);
    }

    @Override
    public void OnSoftClose() {
        imgToggle.setImageResource(R.mipmap.ic_keyboard);
        // A keyboard close not caused by toggle counts as finishing with TYPE_HIDE and closes the
        // owner. A close caused by toggle only consumes the flag.
        if (!hideKeyBoardByToggle && editorListener != null) {
            editorListener.onEditComplete(editEmoticons.getText().toString(), TYPE_HIDE);
            if (backListener != null) {
                backListener.onBack();
            }
        } else {
            hideKeyBoardByToggle = false;
        }
        log("Close ");
    }

    /**
     * 进入时直接显示表情
     */
    public void showEmoji() {
        // Uses the saved default height if it is positive, or the dimension resource otherwise.
        // This gives the panel a size before any keyboard has been measured.
        int height = EmoticonsKeyboardUtils.getDefKeyboardHeight(context);
        if (height <= 0) {
            height = getResources().getDimensionPixelOffset(R.dimen.emoji_keyboard_height);
        }
        mSoftKeyboardHeight = height;
        onSoftKeyboardHeightChanged(mSoftKeyboardHeight);
        editEmoticons.setFocusable(true);
        editEmoticons.setFocusableInTouchMode(true);
        editEmoticons.requestFocus();
        layoutEmoticons.showFuncView(FUNC_TYPE_EMOTICONS);
        imgToggle.setImageResource(R.mipmap.ic_keyboard);
    }

    /**
     * Sizes and focuses like showEmoji, but sets the emoji icon instead of the keyboard icon. The
     * keyboard itself is raised by the popup's soft input mode.
     */
    public void showEdit() {
        int height = EmoticonsKeyboardUtils.getDefKeyboardHeight(context);
        if (height <= 0) {
            height = getResources().getDimensionPixelOffset(R.dimen.emoji_keyboard_height);
        }
        mSoftKeyboardHeight = height;
        onSoftKeyboardHeightChanged(mSoftKeyboardHeight);
        editEmoticons.setFocusable(true);
        editEmoticons.setFocusableInTouchMode(true);
        editEmoticons.requestFocus();
        layoutEmoticons.showFuncView(FUNC_TYPE_EMOTICONS);
        imgToggle.setImageResource(R.drawable.icon_comment_emj);
    }

    @Override
    public boolean dispatchKeyEventPreIme(KeyEvent event) {
        // Pre-IME dispatch sees back before the keyboard consumes it. Acting only on ACTION_UP
        // reports each press once. The event is still passed on to super.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
            // Without an editor listener, the back key neither reports nor closes through this
            // path.
            if (editorListener != null && editEmoticons != null) {
                editorListener.onEditComplete(editEmoticons.getText().toString(), TYPE_BACK);
                if (backListener != null) {
                    backListener.onBack();
                }
            }
        }
        return super.dispatchKeyEventPreIme(event);
    }

    public void setHint(CharSequence hint) {
        editEmoticons.setHint(hint);
    }

    public void reset() {
        // Closes the keyboard, hides the panel and restores the default toggle icon.
        EmoticonsKeyboardUtils.closeSoftKeyboard(this);
        layoutEmoticons.hideAllFuncView();
        imgToggle.setImageResource(R.drawable.icon_face_nomal);
    }


    //对外方法区over
    public CommentEditorLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        this.context = context;
        inflate(context, R.layout.layout_comment_editor, this);
        layoutRoot = findViewById(R.id.layout_root);
        editEmoticons = (EditText) this.findViewById(R.id.edit_comment);
        imgToggle = (ImageView) this.findViewById(R.id.iv_emj);
        btnSend = (TimeButton) this.findViewById(R.id.tv_comment_send);
        llEmj = (LinearLayout) this.findViewById(R.id.ll_emj);
        layoutEmoticons = (EmoticonsLayout) this.findViewById(R.id.layout_emoticons);
        llEmj.setOnClickListener(this);
        btnSend.setOnClickListener(this);
        layoutRoot.setOnClickListener(this);
        this.addOnResizeListener(this);
        // This value may not be positive. showEmoji and showEdit replace such a value with the
        // fallback dimension.
        mSoftKeyboardHeight = EmoticonsKeyboardUtils.getDefKeyboardHeight(context);
        EmoticonsRepo.render(layoutEmoticons, emoticonClickListener);
    }

    private EmoticonClickListener emoticonClickListener = new EmoticonClickListener() {
        @Override
        public void onEmoticonClick(Object o, int actionType, boolean isDelBtn) {
            if (isDelBtn) {
                // Sends a simulated delete key, so the EditText's own key handling removes the
                // text before the cursor.
                delClick(editEmoticons); //删除按键
            } else {
                if (o == null) {
                    return;
                }
                // Items that are not delete buttons are cast to SystemEmoji. A null item or an
                // empty code is ignored.
                String content = ((SystemEmoji) o).code;
                if (TextUtils.isEmpty(content)) {
                    return;
                }
                // Inserts at the selection start without replacing a selected range. For "ab" with
                // the cursor at 1, the result is "a", then the code, then "b".
                int index = editEmoticons.getSelectionStart();
                Editable editable = editEmoticons.getText();
                editable.insert(index, content);
            }
        }
    };

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        onSoftKeyboardHeightChanged(mSoftKeyboardHeight);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldW, int oldH) {
        // Only the first size is recorded. Later changes, such as a keyboard resize, leave it
        // alone, which keeps the layout at its initial height.
        if (mMaxParentHeight == 0) {
            mMaxParentHeight = h;
        }
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        mConfigurationChangedFlag = true;
        // Zeroing mScreenHeight makes the next onMeasure recompute it from the visible display
        // frame.
        mScreenHeight = 0;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (mConfigurationChangedFlag) {
            mConfigurationChangedFlag = false;
            final Rect rect = new Rect();
            ((Activity) context).getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
            // If mScreenHeight is still zero, it becomes rect.bottom and the difference is zero.
            // The normal spec is then used, and the next onSizeChanged captures a fresh height.
            if (mScreenHeight == 0) {
                mScreenHeight = rect.bottom;
            }
            mMaxParentHeight = mScreenHeight - rect.bottom;
        }
        if (mMaxParentHeight != 0) {
            // The parent's measure mode is kept and only the size is swapped. With a captured
            // height of 1200, an AT_MOST 800 spec becomes AT_MOST 1200.
            int specMode = MeasureSpec.getMode(heightMeasureSpec);
            super.onMeasure(widthMeasureSpec,
                    MeasureSpec.makeMeasureSpec(mMaxParentHeight, specMode)
            );
            return;
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public void onSoftKeyboardHeightChanged(int height) {
        layoutEmoticons.updateHeight(height);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // The emoji button toggles the panel. Any other registered view finishes the edit: the
        // send button with TYPE_SEND, the root background with TYPE_HIDE.
        if (id == R.id.ll_emj) {
            toggle();
        } else {
            if (editorListener != null && editEmoticons != null) {
                editorListener.onEditComplete(editEmoticons.getText().toString(), id == R.id.tv_comment_send ? TYPE_SEND : TYPE_HIDE);
                if (backListener != null) {
                    backListener.onBack();
                }
            }
        }
        // Reports the click to the analytics auto-track helper after it has been handled.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    public void toggle() {
        // Records whether the keyboard is up before toggling, so the keyboard close caused by
        // switching to the panel is not treated as finishing.
        hideKeyBoardByToggle = isSoftKeyboardPop();
        layoutEmoticons.toggleFuncView(FUNC_TYPE_EMOTICONS, isSoftKeyboardPop(), editEmoticons);
    }


    //----------------------------表情操作------------------------------------------------------

    public void setText(String content) {
        editEmoticons.setText(content);
    }

    public void setSelection(int length) {
        editEmoticons.setSelection(length);
    }

    /**
     * 向输入框发送删除键事件
     */
    public void delClick(EditText v) {
        // Only ACTION_DOWN is sent, which deletes once per click.
        KeyEvent enp = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL);
        v.onKeyDown(KeyEvent.KEYCODE_DEL, enp);
    }

    private void log(String log) {
    }
}
