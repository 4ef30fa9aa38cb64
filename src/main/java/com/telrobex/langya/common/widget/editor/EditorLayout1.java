/*
 * Combines an EditText, an emoji panel, a toggle and a send button with a countdown into an input
 * bar that follows the soft keyboard through its parent class's pop and close callbacks. Those
 * callbacks, the toggle and the show methods set the panel height, focus and toggle icon, and a
 * changed keyboard height is saved through EmoticonsKeyboardUtils so later panels match it. Send,
 * background taps, the back key and a keyboard close not caused by the toggle pass the text and a
 * TYPE_ code to the OnEditorListener, then call the OnBackListener. onMeasure forces the height to
 * a stored parent height once one is known.
 */
package com.telrobex.langya.common.widget.editor;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.text.Editable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.telrobex.langya.R;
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

public class EditorLayout1 extends SoftKeyboardSizeWatchLayout
        implements View.OnClickListener, SoftKeyboardSizeWatchLayout.OnResizeListener {
    /**
     * Reason codes sent with the text to onEditComplete: back key, hide (keyboard closed or
     * background tapped) and send button.
     */
    public static final int TYPE_BACK = 1;
    public static final int TYPE_HIDE = 2;
    public static final int TYPE_SEND = 3;

    /**
     * Id of the emoji function view in layoutEmoticons, used by every show and toggle call.
     */
    private final int FUNC_TYPE_EMOTICONS = -1;

    private Context context;

    protected TimeButton btnSend;

    protected ImageView imgToggle;
    protected EditText editEmoticons;
    protected EmoticonsLayout layoutEmoticons;
    private View layoutRoot;
    private View layoutToggle;

    /**
     * 软件盘弹起后所占高度
     */
    protected int mSoftKeyboardHeight;
    /**
     * 测量时使用的父布局高度
     */
    protected int mMaxParentHeight;
    /**
     * 配置变更后置为true，下次测量时重新计算高度
     */
    protected boolean mConfigurationChangedFlag = false;

    private OnEditorListener editorListener;

    private OnBackListener backListener;

    /**
     * Set by toggle when the keyboard was up, so the close it causes is not taken as the end of
     * editing; OnSoftClose clears it again.
     */
    private boolean hideKeyBoardByToggle;

    public EditorLayout1(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.layout_editor1, this);
        layoutRoot = findViewById(R.id.layout_root);
        layoutToggle = findViewById(R.id.layout_toggle);
        editEmoticons = findViewById(R.id.edit_emoticons);
        imgToggle = findViewById(R.id.img_toggle);
        btnSend = findViewById(R.id.btn_send);
        layoutEmoticons = findViewById(R.id.layout_emoticons);

        layoutToggle.setOnClickListener(this);
        btnSend.setOnClickListener(this);
        // The root is clickable so a tap on the background reaches onClick and ends editing with
        // TYPE_HIDE.
        layoutRoot.setOnClickListener(this);

        addOnResizeListener(this);
        // Starts from the saved keyboard height so the panel can be sized before the keyboard
        // first appears.
        mSoftKeyboardHeight = EmoticonsKeyboardUtils.getDefKeyboardHeight(context);
        EmoticonsRepo.render(layoutEmoticons, emoticonClickListener);
    }

    /**
     * The delete key sends a DEL key press to the text field; any other key is cast to SystemEmoji
     * and its code inserted at the selection start, e.g. cursor 2 in "abcd" gives "ab" + code +
     * "cd". A null object or empty code is ignored.
     */
    private EmoticonClickListener emoticonClickListener = new EmoticonClickListener() {
        @Override
        public void onEmoticonClick(Object o, int actionType, boolean isDelBtn) {

            if (isDelBtn) {
                delClick(EditorLayout1.this.editEmoticons);
            } else {
                if (o == null) {
                    return;
                }
                String content = ((SystemEmoji) o).code;

                if (TextUtils.isEmpty(content)) {
                    return;
                }
                int index = EditorLayout1.this.editEmoticons.getSelectionStart();
                Editable editable = EditorLayout1.this.editEmoticons.getText();
                editable.insert(index, content);
            }
        }
    };

    public void countDown(int second) {
        btnSend.time(second);
    }

    public void countDownCancel() {
        btnSend.cancel();
    }

    /**
     * Cancels the countdown when the view leaves the window so the timer does not keep running.
     */
    @Override
    protected void onDetachedFromWindow() {
        btnSend.cancel();
        super.onDetachedFromWindow();
    }

    private void log(String message) {

    }

    public void setOnEditListener(OnEditorListener editorListener) {
        this.editorListener = editorListener;
    }

    public void setOnBackListener(OnBackListener backListener) {
        this.backListener = backListener;
    }

    /**
     * Stores the reported height only when it differs, e.g. a saved 600 and a report of 800 saves
     * 800 and resizes the panel; then refocuses the field and shows the ic_emoji icon while the
     * keyboard is up.
     */
    @Override
    public void OnSoftPop(int height) {
        if (mSoftKeyboardHeight != height) {
            mSoftKeyboardHeight = height;
            EmoticonsKeyboardUtils.setDefKeyboardHeight(context, mSoftKeyboardHeight);
            onSoftKeyboardHeightChanged(mSoftKeyboardHeight);
        }
        editEmoticons.setFocusable(true);
        editEmoticons.setFocusableInTouchMode(true);
        editEmoticons.requestFocus();
        layoutEmoticons.showFuncView(FUNC_TYPE_EMOTICONS);
        imgToggle.setImageResource(R.mipmap.ic_emoji);
    }

    /**
     * A close that follows toggle only resets the flag; otherwise, with a listener set, it reports
     * TYPE_HIDE and calls onBack.
     */
    @Override
    public void OnSoftClose() {
        imgToggle.setImageResource(R.mipmap.ic_keyboard);
        if (hideKeyBoardByToggle || editorListener == null) {
            hideKeyBoardByToggle = false;
        } else {
            editorListener.onEditComplete(editEmoticons.getText().toString(), TYPE_HIDE);
            if (backListener != null) {
                backListener.onBack();
            }
        }
        log("Close ");
    }

    /**
     * A saved height of zero or less falls back to the emoji_keyboard_height dimension; this path
     * shows the ic_keyboard icon.
     */
    public void showEmoji() {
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
     * Same setup as showEmoji but shows the ic_emoji icon; the keyboard comes from the window's
     * soft input mode.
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
        imgToggle.setImageResource(R.mipmap.ic_emoji);
    }

    /**
     * Handled before the input method sees the key, and only on ACTION_UP so one back press
     * reports once; the event still goes on to super.
     */
    @Override
    public boolean dispatchKeyEventPreIme(KeyEvent event) {
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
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
        EmoticonsKeyboardUtils.closeSoftKeyboard(this);
        layoutEmoticons.hideAllFuncView();
        imgToggle.setImageResource(R.drawable.icon_face_nomal);
    }

    /**
     * 删除点击事件
     */
    public void delClick(EditText editText) {
        // A synthetic DEL key down makes the EditText delete as a hardware backspace would, before
        // the cursor or over the selection.
        KeyEvent action_down = new KeyEvent(KeyEvent.ACTION_DOWN,
                KeyEvent.KEYCODE_DEL);
        editText.onKeyDown(KeyEvent.KEYCODE_DEL, action_down);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Applies the starting height to the panel once the layout is inflated.
        onSoftKeyboardHeightChanged(mSoftKeyboardHeight);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // Keeps only the first height seen, e.g. 1800 on first layout; later resizes from the
        // keyboard do not change it.
        if (mMaxParentHeight == 0) {
            mMaxParentHeight = h;
        }
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        mConfigurationChangedFlag = true;
        // Clearing the screen height and setting the flag makes the next onMeasure take it again
        // from the visible frame.
        mScreenHeight = 0;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (mConfigurationChangedFlag) {
            mConfigurationChangedFlag = false;
            Rect rect = new Rect();
            ((Activity) context).getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
            // If mScreenHeight is still 0 it takes rect.bottom, so the difference is 0 and
            // measuring falls back to the given spec.
            if (mScreenHeight == 0) {
                mScreenHeight = rect.bottom;
            }
            mMaxParentHeight = mScreenHeight - rect.bottom;
        }
        // A known parent height replaces the requested size while keeping the requested mode.
        if (mMaxParentHeight != 0) {
            int specMode = MeasureSpec.getMode(heightMeasureSpec);
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(mMaxParentHeight, specMode);
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }


    public void onSoftKeyboardHeightChanged(int height) {
        layoutEmoticons.updateHeight(height);
    }

    /**
     * The toggle switches panels; any other click, the send button or the background, reports
     * TYPE_SEND or TYPE_HIDE and calls onBack when a listener is set. The click is then passed to
     * the analytics tracker.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.layout_toggle) {
            toggle();
        } else {
            if (editorListener != null && editEmoticons != null) {
                boolean send = id == R.id.btn_send;
                editorListener.onEditComplete(editEmoticons.getText().toString(), send ? TYPE_SEND : TYPE_HIDE);
                if (backListener != null) {
                    backListener.onBack();
                }
            }
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    public void toggle() {
        // Read before toggleFuncView changes the keyboard, so OnSoftClose can tell this close
        // apart from one made by the user.
        hideKeyBoardByToggle = isSoftKeyboardPop();
        layoutEmoticons.toggleFuncView(FUNC_TYPE_EMOTICONS, isSoftKeyboardPop(), editEmoticons);
    }

    public void setText(String text) {
        editEmoticons.setText(text);
    }

    public void setSelection(int index) {
        editEmoticons.setSelection(index);
    }
}
