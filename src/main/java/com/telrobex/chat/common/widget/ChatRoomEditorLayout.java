/*
 * Chat-room input bar that switches between the soft keyboard and an emoticon panel sized to the
 * keyboard's height, and reports typed text to an OnEditorListener. The parent layout watches the
 * keyboard and calls OnSoftPop and OnSoftClose. Those callbacks, together with toggle, showEmoji
 * and showEdit, coordinate through two shared flags: showEmoji, which decides what the toggle
 * opens next and which icon it shows, and hideKeyBoardByToggle, which marks a keyboard close as
 * caused by opening the panel rather than by the user leaving input. A pair of on/off icons acts
 * as a switch reported to a SwitchCheckListener, and onMeasure pins the height to mMaxParentHeight
 * once it is known.
 */
package com.telrobex.chat.common.widget;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telrobex.chat.R;
import com.telrobex.chat.model.SwitchCheckListener;
import com.telrobex.library.emoticons.EmoticonsLayout;
import com.telrobex.library.emoticons.EmoticonsRepo;
import com.telrobex.library.emoticons.OnBackListener;
import com.telrobex.library.emoticons.OnEditorListener;
import com.telrobex.library.emoticons.emoji.SystemEmoji;
import com.telrobex.library.emoticons.interfaces.EmoticonClickListener;
import com.telrobex.library.emoticons.utils.EmoticonsKeyboardUtils;
import com.telrobex.library.emoticons.widget.SoftKeyboardSizeWatchLayout;
import com.telrobex.platform.utils.L;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

/**
 * 聊天室输入框与表情面板布局
 */
public class ChatRoomEditorLayout extends SoftKeyboardSizeWatchLayout implements
        View.OnClickListener,SoftKeyboardSizeWatchLayout.OnResizeListener {
    /**
     * Type codes for OnEditorListener.onEditComplete; within this class only TYPE_HIDE is passed,
     * and the IME send action passes 0.
     */
    public static final int TYPE_BACK = 1;
    public static final int TYPE_HIDE = 2;
    public static final int TYPE_SEND = 3;
    private Context context;
    private View layoutRoot;
    private LinearLayout llChatRoomComment;

    private OnEditorListener editorListener;
    private OnBackListener backListener;

    protected ImageView imgToggle;
    protected EditText editEmoticons;
    protected EmoticonsLayout layoutEmoticons;
    /**
     * Last known keyboard height in pixels; the emoticon panel is resized to this value through
     * onSoftKeyboardHeightChanged.
     */
    protected int mSoftKeyboardHeight;
    /**
     * Height forced on this layout in onMeasure; 0 means not yet known, and the first height
     * reported to onSizeChanged fills it.
     */
    protected int mMaxParentHeight;

    /**
     * Key of the emoticon function view inside EmoticonsLayout, used for every show and toggle
     * call here.
     */
    private  final int FUNC_TYPE_EMOTICONS = -1;
    /**
     * Set by onConfigurationChanged so the next onMeasure recomputes mMaxParentHeight from the
     * visible window frame.
     */
    protected boolean mConfigurationChangedFlag = false;
    /**
     * True while the toggle offers the emoticon panel (emoji icon shown); false while the panel is
     * open and the toggle offers the keyboard.
     */
    protected boolean showEmoji = true;
    /**
     * Read by OnSoftPop on each keyboard open to choose whether to hide or show the emoticon view.
     */
    private boolean isRootViewGroup = false;

    public ChatRoomEditorLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private LinearLayout llChatRoomToggle;
    private ImageView tvTeacherSelect,tvTeacherUnSelect;
    /**
     * hideKeyBoardByToggle is set just before showEmoji closes the keyboard, so that OnSoftClose
     * does not treat that close as the user dismissing the editor.
     */
    private boolean showTeacher,hideKeyBoardByToggle;
    /**
     * The layout must be inflated before the findViewById calls, or they find nothing.
     */
    private void init(Context context) {
        this.context = context;
        inflate(context, R.layout.layout_chat_room_editor, this);

        llChatRoomComment = (LinearLayout) findViewById(R.id.ll_chat_room_comment);
        layoutRoot = findViewById(R.id.layout_root);
        editEmoticons = (EditText) findViewById(R.id.edit_emoticons);
        imgToggle = (ImageView) findViewById(R.id.iv_emjio);
        tvTeacherSelect = (ImageView) findViewById(R.id.tv_chat_teacher_select);
        tvTeacherUnSelect = (ImageView) findViewById(R.id.tv_chat_teacher_unselect);
        layoutEmoticons = (EmoticonsLayout) findViewById(R.id.layout_emoticons);
        llChatRoomToggle = (LinearLayout) findViewById(R.id.ll_chat_room_toggle);

        llChatRoomToggle.setOnClickListener(this);
        tvTeacherUnSelect.setOnClickListener(this);
        tvTeacherSelect.setOnClickListener(this);
        addOnResizeListener(this);
        // Starts from the stored default keyboard height, so the panel has a size before the
        // keyboard has ever opened.
        mSoftKeyboardHeight = EmoticonsKeyboardUtils.getDefKeyboardHeight(context);

        // Applies the initial state: switch off (only the unselect icon visible) and the toggle
        // showing the emoji icon.
        showTeacherSwitch();
        showEmojiSwitch();
        EmoticonsRepo.render(layoutEmoticons,emoticonClickListener);

        // Lets long text wrap onto new lines instead of scrolling sideways.
        editEmoticons.setHorizontallyScrolling(false);
        editEmoticons.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Send key: non-empty text goes to the listener with type 0, empty text is
                // ignored, and returning true in both cases stops further handling of the action;
                // the field is not cleared here.
                if (actionId == EditorInfo.IME_ACTION_SEND) {
                    String resultStr = editEmoticons.getText().toString();
                    if (!TextUtils.isEmpty(resultStr)){
                        editorListener.onEditComplete(resultStr,0);
                    }
                    return true;
                }
                return false;
            }
        });
        editEmoticons.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Focus back on the field means a later keyboard close should again count as a
                // real dismissal.
                if (hasFocus){
                    hideKeyBoardByToggle = false;
                }
            }
        });
        // Sets the content type to plain text directly, without changing other state of the field.
        editEmoticons.setRawInputType(EditorInfo.TYPE_CLASS_TEXT);
    }

    /**
     * Replaces the images of the off (unSelect) and on (select) switch icons; their visibility is
     * left as it is.
     */
    public void setSwitchResource(int unSelect,int select){
        tvTeacherUnSelect.setImageResource(unSelect);
        tvTeacherSelect.setImageResource(select);
    }

    /**
     * Exactly one of the two switch icons is made visible, chosen by showTeacher.
     */
    private void showTeacherSwitch(){
        if (showTeacher){
            tvTeacherSelect.setVisibility(VISIBLE);
            tvTeacherUnSelect.setVisibility(GONE);
        }else {
            tvTeacherUnSelect.setVisibility(VISIBLE);
            tvTeacherSelect.setVisibility(GONE);
        }
    }

    /**
     * Emoji icon while the toggle offers the panel, keyboard icon while the panel is open.
     */
    private void showEmojiSwitch(){
        int res = showEmoji ? R.drawable.ic_chat_room_emoji :
                com.telrobex.library.R.mipmap.ic_keyboard;
        imgToggle.setImageResource(res);
    }


    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();

    }

    public void setOnEditListener(OnEditorListener editorListener){
        this.editorListener = editorListener;
    }

    public void setOnBackListener(OnBackListener listener){
        this.backListener = listener;
    }


    /**
     * 软件盘弹起后所占高度阀值
     */
    @Override
    public void OnSoftPop(int height) {
        // Keyboard opened: hide the switch and reset the toggle to the emoji icon. If the measured
        // height differs from the stored one, it is saved as the new default and the panel is
        // resized, e.g. stored 700 and measured 820 both become 820.
        tvTeacherSelect.setVisibility(GONE);
        tvTeacherUnSelect.setVisibility(GONE);
        showEmoji = true;
        imgToggle.setImageResource(R.drawable.ic_chat_room_emoji);
         if (mSoftKeyboardHeight != height) {
             mSoftKeyboardHeight = height;
             EmoticonsKeyboardUtils.setDefKeyboardHeight(context, mSoftKeyboardHeight);
             onSoftKeyboardHeightChanged(mSoftKeyboardHeight);
         }

         editEmoticons.setFocusable(true);
         editEmoticons.setFocusableInTouchMode(true);
         editEmoticons.requestFocus();
         // With a ViewGroup root the emoticon view is hidden; otherwise it is shown at the
         // keyboard height.
         if (isRootViewGroup) {/*根布局是viewgroup类型*/
             layoutEmoticons.hideAllFuncView();
         }else { /*根布局是非viewgroup,例如FrameLayout等*/
             layoutEmoticons.showFuncView(FUNC_TYPE_EMOTICONS);
         }
    }

    @Override
    public void OnSoftClose() {
        // A close started by showEmoji only clears the flag and keeps the switch hidden while the
        // panel opens. Any other close sends the current text, possibly empty, with TYPE_HIDE and
        // collapses the editor via back.
        if (hideKeyBoardByToggle) {
            tvTeacherSelect.setVisibility(GONE);
            tvTeacherUnSelect.setVisibility(GONE);
            this.hideKeyBoardByToggle = false;
        } else {
            if (this.editorListener != null) {
                String sendStr = editEmoticons.getText().toString();
                editorListener.onEditComplete(sendStr, TYPE_HIDE);
            }
            back();
        }

        logEditorMessage("Close ");
    }

    public void showEmoji() {
        // The flag must be set before the keyboard is closed, because the OnSoftClose that follows
        // reads it.
        hideKeyBoardByToggle = true;
        tvTeacherSelect.setVisibility(GONE);
        tvTeacherUnSelect.setVisibility(GONE);
        EmoticonsKeyboardUtils.closeSoftKeyboard(this);
        // After a 200 ms delay the panel opens at the stored keyboard height. If none is stored
        // (value <= 0), the library's emoji_keyboard_height dimension is used instead.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                int softKeybardHeight = 0;
                softKeybardHeight = EmoticonsKeyboardUtils.getDefKeyboardHeight(context);
                mSoftKeyboardHeight = softKeybardHeight <= 0 ? getResources()
                        .getDimensionPixelOffset(com.telrobex.library.R.dimen.emoji_keyboard_height) : softKeybardHeight;
                onSoftKeyboardHeightChanged(mSoftKeyboardHeight);

                editEmoticons.setFocusable(true);
                editEmoticons.setFocusableInTouchMode(true);
                editEmoticons.requestFocus();
                layoutEmoticons.showFuncView(FUNC_TYPE_EMOTICONS);

                imgToggle.setImageResource(com.telrobex.library.R.mipmap.ic_keyboard);
            }
        },200);
    }

    /**
     * Opens the keyboard right away with no delay and also shows the emoticon view at the keyboard
     * height, using the same fallback as showEmoji. The toggle icon returns to emoji, and
     * showEmoji is not changed.
     */
    public void showEdit() {
        hideKeyBoardByToggle = false;
        tvTeacherSelect.setVisibility(GONE);
        tvTeacherUnSelect.setVisibility(GONE);
        EmoticonsKeyboardUtils.openSoftKeyboard(editEmoticons);
        int softKeybardHeight = 0;
        softKeybardHeight = EmoticonsKeyboardUtils.getDefKeyboardHeight(context);
        mSoftKeyboardHeight = softKeybardHeight <= 0 ? getResources()
                .getDimensionPixelOffset(com.telrobex.library.R.dimen.emoji_keyboard_height) : softKeybardHeight;
        onSoftKeyboardHeightChanged(mSoftKeyboardHeight);

        editEmoticons.setFocusable(true);
        editEmoticons.setFocusableInTouchMode(true);
        editEmoticons.requestFocus();
        layoutEmoticons.showFuncView(FUNC_TYPE_EMOTICONS);

        imgToggle.setImageResource(R.drawable.ic_chat_room_emoji);
    }


    public void setHint(CharSequence hint){
        editEmoticons.setHint(hint);
    }


    private void logEditorMessage(String msg) {
        L.d("Kay", "Editor:" + msg);
    }

    /**
     * 重置编辑器状态
     */
    public void reset() {
        // Closes the keyboard, hides the panel and restores the emoji icon; showEmoji and the
        // switch icons are left as they are.
        EmoticonsKeyboardUtils.closeSoftKeyboard(this);
        layoutEmoticons.hideAllFuncView();
        imgToggle.setImageResource(R.drawable.ic_chat_room_emoji);
    }

    /**
     * Sends a synthetic delete key down to the field, so it deletes as it would for a real delete
     * key.
     */
    public void delClick(EditText editText) {
        editText.onKeyDown(KeyEvent.KEYCODE_DEL, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Sizes the panel once inflation finishes, using the height read in init.
        onSoftKeyboardHeightChanged(mSoftKeyboardHeight);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // Only the first reported height is kept; later size changes do not overwrite it.
        if (mMaxParentHeight == 0) {
            mMaxParentHeight = h;
        }
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        mConfigurationChangedFlag = true;
        mScreenHeight = 0;//强制为0,在切换横竖屏时需要重新获取屏幕高度
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // After a configuration change mScreenHeight was zeroed, so it is first set to the frame
        // bottom and the subtraction yields 0: frame bottom 1920 gives mScreenHeight 1920 and
        // mMaxParentHeight 0. The context must be an Activity for the cast to succeed.
        if (mConfigurationChangedFlag) {
            mConfigurationChangedFlag = false;
            Rect rect = new Rect();
            ((Activity) (context)).getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);

            if (mScreenHeight == 0) {
                mScreenHeight = rect.bottom;
            }
            mMaxParentHeight = mScreenHeight - rect.bottom;
        }

        // Keeps the incoming measure mode but forces the size to mMaxParentHeight; a zero value
        // leaves the parent's spec unchanged.
        if (mMaxParentHeight != 0) {
            int heightMode = MeasureSpec.getMode(heightMeasureSpec);
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(mMaxParentHeight, heightMode);
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    /**
     * Every height change in this class reaches the emoticon panel through this method.
     */
    public void onSoftKeyboardHeightChanged(int height) {
        layoutEmoticons.updateHeight(height);
    }



    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Views are matched by reference. Tapping the lit icon turns the switch off and tapping
        // the dim icon turns it on, each notifying switchCheckListener if one is set; any other
        // view routed here closes the keyboard.
        if (v==llChatRoomToggle){
            toggle();
        } else if (v==tvTeacherSelect){
            tvTeacherSelect.setVisibility(GONE);
            tvTeacherUnSelect.setVisibility(VISIBLE);
            showTeacher = false;
            if (switchCheckListener!=null)switchCheckListener.sbChecked(false);
        } else if (v==tvTeacherUnSelect){
            tvTeacherSelect.setVisibility(VISIBLE);
            tvTeacherUnSelect.setVisibility(GONE);
            showTeacher = true;
            if (switchCheckListener!=null)switchCheckListener.sbChecked(true);
        } else {
            EmoticonsKeyboardUtils.closeSoftKeyboard(this);
        }
        // Every click, whichever branch ran, is passed to the analytics auto-track helper.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }


    /**
     * 编辑器布局切换点击事件
     */
    public void toggle() {
        // A tap with showEmoji true opens the panel and flips the flag. The next tap flips it back
        // and lets toggleFuncView switch to the keyboard, told whether the keyboard is currently
        // up.
        if (showEmoji) {  /*显示表情布局*/
            showEmoji();
            showEmoji = !showEmoji;
        } else {   /*显示键盘: 两种情况, 点击前键盘显示或者隐藏*/
            hideKeyBoardByToggle = false;
            showEmoji = !showEmoji;
            layoutEmoticons.toggleFuncView(FUNC_TYPE_EMOTICONS,isSoftKeyboardPop(),editEmoticons);
        }
    }


    public void setText(String text){
        editEmoticons.setText(text);
    }

    /**
     * index must lie within the current text length.
     */
    public void setSelection(int index) {
        editEmoticons.setSelection(index);
    }


    private SwitchCheckListener switchCheckListener;

    public void setSwitchCheckListener(SwitchCheckListener switchCheckListener){
        this.switchCheckListener = switchCheckListener;
    }

    public void setIsRootViewGroup(boolean isRootViewGroup){
        this.isRootViewGroup = isRootViewGroup;
    }

    /**
     * When the panel is visible without the keyboard, this collapses it and returns false, so a
     * back press only closes the panel. true means the caller may handle back itself.
     */
    public boolean canBack(){
        if ( !isSoftKeyboardPop() && layoutEmoticons.getVisibility() == VISIBLE) {
            back();
            return false;
        }
        return true;
    }


    /**
     * Restores the collapsed state: panel hidden, switch icon restored from showTeacher, and the
     * toggle ready to offer emoticons again.
     */
    private void back(){
        layoutEmoticons.hideAllFuncView();
        showTeacherSwitch();
        showEmoji = true;
        showEmojiSwitch();
    }

    /**
     * The delete button sends a delete key; any other tap inserts the emoji's code at the cursor.
     * Null items and empty codes are ignored, and non-null items are cast to SystemEmoji.
     */
    private EmoticonClickListener emoticonClickListener = new EmoticonClickListener(){
        @Override
        public void onEmoticonClick(Object o, int actionType, boolean isDelBtn) {
            if (isDelBtn) {
                delClick(editEmoticons);
            } else {
                if (o == null) {
                    return;
                }
                String content = ((SystemEmoji) o).code;
                if (TextUtils.isEmpty(content)) {
                    return;
                }
                // Inserts at the selection start, so a selected range is kept and the code goes in
                // front of it.
                int index = editEmoticons.getSelectionStart();
                Editable editable = editEmoticons.getText();
                editable.insert(index, content);
            }
        }
    };
}
