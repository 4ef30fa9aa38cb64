/*
 * Chat input bar with a text field, an emoji panel shown in place of the soft keyboard, an image
 * button and a two-state message-type switch. Keyboard pop and close callbacks from the
 * superclass, the back key, spacer taps and the toggle all end in editStatus.editOpen or
 * editClose. These expand or collapse the spacer and hide or restore the side buttons. showEmoji,
 * hideByToggle and isKeyboardOpening together let the keyboard close for the emoji panel without
 * closing the bar. Sends, image picks and switch changes go to the OperateFunction set through
 * setOperateFunction; with none set, they are dropped.
 */
package com.telrobex.chat.common.widget;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.os.Handler;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telrobex.chat.R;
import com.telrobex.library.emoticons.EmoticonsLayout;
import com.telrobex.library.emoticons.EmoticonsRepo;
import com.telrobex.library.emoticons.emoji.SystemEmoji;
import com.telrobex.library.emoticons.interfaces.EmoticonClickListener;
import com.telrobex.library.emoticons.utils.EmoticonsKeyboardUtils;
import com.telrobex.library.emoticons.widget.SoftKeyboardSizeWatchLayout;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

public class ChatEditLayout extends SoftKeyboardSizeWatchLayout implements View.OnClickListener
        , SoftKeyboardSizeWatchLayout.OnResizeListener {
    /**
     * Function id passed to showFuncView when the emoji panel is opened.
     */
    private final int FUNC_TYPE_EMOTICONS = -1;//表情type
    public static final int TYPE_SEND = 0;

    protected EmoticonsLayout layoutEmoticons;
    protected EditText editEmoticons;
    protected ImageView imgToggle;
    protected boolean mConfigurationChangedFlag = false;
    protected int mMaxParentHeight;
    protected int mSoftKeyboardHeight;
    private LinearLayout llChatRoomToggle;
    private LinearLayout llChatRoomImage;
    private ImageView tvTeacherSelect;
    private ImageView tvTeacherUnSelect;
    /**
     * State of the message-type switch: true shows the selected icon. Each tap flips it, and
     * editClose restores the icons from it.
     */
    private boolean showSelect;
    /**
     * True means the toggle's next tap opens the emoji panel; false means it returns to the
     * keyboard.
     */
    private boolean showEmoji = true;
    private View spaceView;
    /**
     * Set when the emoji panel hides the keyboard, so the following OnSoftClose is consumed
     * without closing the bar.
     */
    private boolean hideByToggle;
    /**
     * True between OnSoftPop and OnSoftClose.
     */
    private boolean isKeyboardOpening;
    private OperateFunction oFunction;
    private Context context;
    /**
     * Delete presses act as a backspace in the text field. Other presses insert the emoji's code
     * at the cursor; a null item or an empty code is ignored.
     */
    private EmoticonClickListener emoticonClickListener = new EmoticonClickListener() {
        @Override
        public void onEmoticonClick(Object data, int type, boolean isDelete) {
            if (isDelete) {
                delClick(editEmoticons);
            } else {
                if (data == null) {
                    return;
                }
                SystemEmoji emoji = (SystemEmoji) data;
                String content = emoji.code;
                if (TextUtils.isEmpty(content)) {
                    return;
                }
                int index = editEmoticons.getSelectionStart();
                Editable editable = editEmoticons.getText();
                editable.insert(index, content);
            }

        }
    };
    /**
     * The two layout states of the bar, shared by the keyboard callbacks, toggle, back key and
     * spacer tap.
     */
    EditStatus editStatus = new EditStatus() {
        @Override
        public void editClose() {
            // Collapses the spacer, shows the image button again, and restores the switch icon
            // from showSelect. It also resets the toggle to its emoji icon, hides every panel and
            // closes the keyboard.
            log("editClose");
            //消失
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) spaceView.getLayoutParams();
            layoutParams.height = 0;
            spaceView.setLayoutParams(layoutParams);
            hideByToggle = false;
            llChatRoomImage.setVisibility(VISIBLE);
            showTeacherSwitch();
            showEmoji = true;
            imgToggle.setImageResource(R.drawable.ic_chat_room_emoji);
            layoutEmoticons.hideAllFuncView();
            EmoticonsKeyboardUtils.closeSoftKeyboard(editEmoticons);
        }

        // The spacer is made to fill the parent so taps outside the bar reach onClick. The image
        // button and both switch icons are hidden while editing.
        @Override public void editOpen() {
            log("editOpen");
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) spaceView.getLayoutParams();
            layoutParams.height = RelativeLayout.LayoutParams.MATCH_PARENT;
            spaceView.setLayoutParams(layoutParams);
            llChatRoomImage.setVisibility(GONE);
            tvTeacherSelect.setVisibility(GONE);
            tvTeacherUnSelect.setVisibility(GONE);

        }
    };

    public ChatEditLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    /**
     * Sets the images of the unselected and selected switch icons, in that order.
     */
    public void setCheckMsgResource(int unSelect, int select) {
        tvTeacherUnSelect.setImageResource(unSelect);
        tvTeacherSelect.setImageResource(select);
    }

    private void init(Context context) {
        this.context = context;
        inflate(context, R.layout.layout_chat_editor, this);
        editEmoticons = (EditText) findViewById(R.id.edit_emoticons);
        imgToggle = (ImageView) findViewById(R.id.iv_emjio);
        llChatRoomToggle = (LinearLayout) findViewById(R.id.ll_chat_room_toggle);
        llChatRoomImage = (LinearLayout) findViewById(R.id.ll_chat_room_image);
        tvTeacherSelect = (ImageView) findViewById(R.id.tv_chat_teacher_select);
        tvTeacherUnSelect = (ImageView) findViewById(R.id.tv_chat_teacher_unselect);
        layoutEmoticons = (EmoticonsLayout) findViewById(R.id.layout_emoticons);
        spaceView = findViewById(R.id.spaceView);
        llChatRoomToggle.setOnClickListener(this);
        llChatRoomImage.setOnClickListener(this);
        tvTeacherUnSelect.setOnClickListener(this);
        tvTeacherSelect.setOnClickListener(this);
        spaceView.setOnClickListener(this);
        addOnResizeListener(this);
        // Saved keyboard height, also used by onFinishInflate to size the emoji panel.
        mSoftKeyboardHeight = EmoticonsKeyboardUtils.getDefKeyboardHeight(context);
        showTeacherSwitch();
        showEmojiSwitch();

        // Fills the emoji panel and routes its clicks to emoticonClickListener.
        EmoticonsRepo.render(layoutEmoticons, emoticonClickListener);
        editEmoticons.setHorizontallyScrolling(false);
        // The send action reports non-empty text as TYPE_SEND and leaves the text in place. It
        // consumes the action even when nothing is sent; other actions return false.
        editEmoticons.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEND) {
                    String content = editEmoticons.getText().toString();
                    if (!TextUtils.isEmpty(content) && oFunction != null) {
                        oFunction.editComplete(content, TYPE_SEND);
                    }
                    return true;
                }
                return false;
            }
        });
        // setRawInputType sets the input class without undoing the line wrapping set by
        // setHorizontallyScrolling(false), so the keyboard can show its action key.
        editEmoticons.setRawInputType(InputType.TYPE_CLASS_TEXT);
    }

    private void showEmojiSwitch() {
        imgToggle.setImageResource(showEmoji ? R.drawable.ic_chat_room_emoji : com.telrobex.library.R.mipmap.ic_keyboard);
    }

    private void showTeacherSwitch() {
        if (showSelect) {
            tvTeacherSelect.setVisibility(VISIBLE);
            tvTeacherUnSelect.setVisibility(GONE);
        } else {
            tvTeacherSelect.setVisibility(GONE);
            tvTeacherUnSelect.setVisibility(VISIBLE);
        }
    }

    /**
     * Any keyboard pop puts the bar in editing mode and turns the toggle back to the emoji icon. A
     * new height is saved and passed to the emoji panel.
     */
    @Override
    public void OnSoftPop(int height) {
        isKeyboardOpening = true;
        log("OnSoftPop");
        editStatus.editOpen();
        showEmoji = true;
        imgToggle.setImageResource(R.drawable.ic_chat_room_emoji);
        if (mSoftKeyboardHeight != height) {
            mSoftKeyboardHeight = height;
            EmoticonsKeyboardUtils.setDefKeyboardHeight(context, height);
            onSoftKeyboardHeightChanged(mSoftKeyboardHeight);
        }
        editEmoticons.setFocusable(true);
        editEmoticons.setFocusableInTouchMode(true);
        editEmoticons.requestFocus();
        // Passes -1, the same value as FUNC_TYPE_EMOTICONS.
        layoutEmoticons.showFuncView(-1);
    }

    private void log(String message, Object... params) {
    }

    /**
     * When the keyboard closed only because the emoji panel replaced it, the flag is cleared and
     * the bar stays open. Any other close runs editClose.
     */
    @Override
    public void OnSoftClose() {
        isKeyboardOpening = false;
        log("OnSoftClose %s", hideByToggle);
        if (hideByToggle) {
            //如果是因为点击表情布局，不做下面操作（留着表情）
            hideByToggle = false;
        } else {
            editStatus.editClose();//状态变为关闭
        }


    }

    /**
     * Back always closes the bar and is consumed; other keys go to the superclass.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            editStatus.editClose();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * hideByToggle copies isKeyboardOpening, so only a keyboard that was up has its close callback
     * consumed. The 200 ms delay lets the keyboard go down before the panel is sized (saved
     * height, or the library dimension when 0) and shown.
     */
    public void showEmoji() {
        log("showEmoji");
        showEmoji = false;
        hideByToggle = isKeyboardOpening;
        //隐藏键盘，显示表情面板
        EmoticonsKeyboardUtils.closeSoftKeyboard(ChatEditLayout.this);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                int keyboardHeight = EmoticonsKeyboardUtils.getDefKeyboardHeight(context);
                mSoftKeyboardHeight = keyboardHeight > 0 ? keyboardHeight
                        : getResources().getDimensionPixelOffset(com.telrobex.library.R.dimen.emoji_keyboard_height);
                onSoftKeyboardHeightChanged(mSoftKeyboardHeight);
                editEmoticons.setFocusable(true);
                editEmoticons.setFocusableInTouchMode(true);
                editEmoticons.requestFocus();
                layoutEmoticons.showFuncView(FUNC_TYPE_EMOTICONS);
                editStatus.editOpen();
                imgToggle.setImageResource(com.telrobex.library.R.mipmap.ic_keyboard);
            }
        }, 200);

    }

    /**
     * Opens the keyboard and, before any pop callback arrives, resizes the emoji panel to the
     * saved or fallback height. The toggle is set back to the emoji icon.
     */
    public void showEdit() {
        log("showEdit");
        showEmoji = true;
        EmoticonsKeyboardUtils.openSoftKeyboard(editEmoticons);
        int keyboardHeight = EmoticonsKeyboardUtils.getDefKeyboardHeight(context);
        mSoftKeyboardHeight = keyboardHeight > 0 ? keyboardHeight
                : getResources().getDimensionPixelOffset(com.telrobex.library.R.dimen.emoji_keyboard_height);
        onSoftKeyboardHeightChanged(mSoftKeyboardHeight);
        editEmoticons.setFocusable(true);
        editEmoticons.setFocusableInTouchMode(true);
        editEmoticons.requestFocus();
        layoutEmoticons.showFuncView(-1);
        imgToggle.setImageResource(R.drawable.ic_chat_room_emoji);
    }

    public void setHint(CharSequence hint) {
        editEmoticons.setHint(hint);
    }

    /**
     * 删除按钮点击事件
     *
     * @param editText EditText
     */
    public void delClick(EditText editText) {
        // Sends one synthesized DEL key-down, which deletes like the backspace key.
        KeyEvent event = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL);
        editText.onKeyDown(KeyEvent.KEYCODE_DEL, event);
    }

    /**
     * The image and switch taps return early when no OperateFunction is set, but still record the
     * click first, so every path records it once.
     */
    @Override
    public void onClick(View v) {
        if (v == llChatRoomToggle) {
            toggle();
        } else if (v == llChatRoomImage) {
            if (oFunction == null) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            }
            oFunction.selectImage();
        } else if (v == tvTeacherSelect) {
            tvTeacherSelect.setVisibility(GONE);
            tvTeacherUnSelect.setVisibility(VISIBLE);
            showSelect = false;
            if (oFunction == null) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            }
            oFunction.checkMsgType(false);
        } else if (v == tvTeacherUnSelect) {
            tvTeacherSelect.setVisibility(VISIBLE);
            tvTeacherUnSelect.setVisibility(GONE);
            showSelect = true;
            if (oFunction == null) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            }
            oFunction.checkMsgType(true);
        } else if (v == spaceView) {
            editStatus.editClose();
        } else {
            EmoticonsKeyboardUtils.closeSoftKeyboard(this);
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * Chooses by showEmoji: the emoji panel when true, otherwise the keyboard.
     */
    public void toggle() {
        if (showEmoji) {
            showEmoji();
        } else {
            showEdit();
        }
    }

    public void setText(String content) {
        editEmoticons.setText(content);
    }


    /**
     * 内容编辑回调监听
     */
    public interface OperateFunction {
        /**
         * 提交内容
         *
         * @param content 提交的内容
         * @param state   内容状态
         */
        void editComplete(String content, int state);

        /**
         * 消息类型
         */
        void checkMsgType(boolean isShow);

        /**
         * 选择图片
         */
        void selectImage();

        void editStart();
    }

    public void setOperateFunction(OperateFunction oFunction) {
        this.oFunction = oFunction;
    }

    /**
     * When the keyboard is down but the emoji panel is visible, back closes the bar and returns
     * false to consume the press. Otherwise it returns true.
     */
    public boolean canBack() {
        if (!isSoftKeyboardPop() && layoutEmoticons.getVisibility() == View.VISIBLE) {
            editStatus.editClose();
            return false;
        }
        return true;
    }

    /**
     * 更新表情窗口高度
     */
    public void onSoftKeyboardHeightChanged(int height) {
        this.layoutEmoticons.updateHeight(height);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Sizes the emoji panel to the saved keyboard height once the layout is inflated.
        onSoftKeyboardHeightChanged(mSoftKeyboardHeight);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // Only the first reported height is kept.
        if (mMaxParentHeight == 0) {
            mMaxParentHeight = h;
        }
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        mConfigurationChangedFlag = true;
        // Clears the superclass's screen height so onMeasure takes it again from the visible
        // frame.
        mScreenHeight = 0;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // 配置变化后重新计算可用高度
        if (mConfigurationChangedFlag) {
            mConfigurationChangedFlag = false;
            Rect rect = new Rect();
            ((Activity) context).getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
            // The screen height is taken from the frame only when it has been cleared. The limit
            // is that height minus the frame's bottom.
            if (mScreenHeight == 0) mScreenHeight = rect.bottom;
            mMaxParentHeight = mScreenHeight - rect.bottom;
        }
        // Keeps the parent's measure mode but replaces the size with mMaxParentHeight; 0 leaves
        // the spec unchanged.
        if (mMaxParentHeight != 0) {
            int resetHeightMeasureSpec = MeasureSpec.makeMeasureSpec(mMaxParentHeight, MeasureSpec.getMode(heightMeasureSpec));
            super.onMeasure(widthMeasureSpec, resetHeightMeasureSpec);
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    /**
     * Callback pair that editStatus implements and that every state change in this class goes
     * through.
     */
    public interface EditStatus {
        void editOpen();

        void editClose();
    }

}
