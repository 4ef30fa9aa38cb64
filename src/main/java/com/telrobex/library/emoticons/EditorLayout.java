/*
 * Provides a text editor bar with an emoji panel whose height follows the soft keyboard. The
 * inherited keyboard watcher calls OnSoftPop and OnSoftClose. OnSoftPop stores and persists the
 * keyboard height so the EmoticonsLayout panel gets the same size, and toggle swaps between
 * keyboard and panel. Editing ends on the back key, a root or send click, or a keyboard close not
 * caused by toggle. Each of these reports the text to OnEditorListener with TYPE_BACK, TYPE_HIDE
 * or TYPE_SEND and then calls OnBackListener. The view measures itself at the first height it
 * receives, so later, smaller parent specs do not shrink it.
 */
package com.telrobex.library.emoticons;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.telrobex.library.R;
import com.telrobex.library.emoticons.emoji.SystemEmoji;
import com.telrobex.library.emoticons.interfaces.EmoticonClickListener;
import com.telrobex.library.emoticons.utils.EmoticonsKeyboardUtils;
import com.telrobex.library.emoticons.widget.SoftKeyboardSizeWatchLayout;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

public class EditorLayout extends SoftKeyboardSizeWatchLayout implements View.OnClickListener, SoftKeyboardSizeWatchLayout.OnResizeListener
{

    /**
     * Codes passed to onEditComplete to say how editing ended: back key, keyboard closed or root
     * clicked, or send button.
     */
    public static final int TYPE_BACK = 1;
    public static final int TYPE_HIDE = 2;
    public static final int TYPE_SEND = 3;

    protected Button btnSend;
    protected ImageView imgToggle;
    protected EmoticonsLayout layoutEmoticons;

    protected EditText editEmoticons;

    /**
     * Height the view measures to; 0 means not yet known, and the parent's spec is then used as
     * is.
     */
    protected int mMaxParentHeight;
    protected int mSoftKeyboardHeight;
    /**
     * Set by a configuration change so the next onMeasure recomputes mMaxParentHeight.
     */
    protected boolean mConfigurationChangedFlag = false;

    private View layoutToggle;
    private View layoutRoot;
    private OnBackListener backListener;
    private OnEditorListener editorListener;

    /**
     * Key of the emoticon panel; it must equal the key EmoticonsLayout registers it under, -1.
     */
    private final int FUNC_TYPE_EMOTICONS = -1;

    /**
     * True when toggle ran while the keyboard was up, so the OnSoftClose that follows is not taken
     * as the end of editing.
     */
    private boolean hideKeyBoardByToggle;
    private Context context;

    public EditorLayout(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        init(context);
    }

    private void init(Context context)
    {
        this.context = context;
        inflate(context, R.layout.layout_editor, this);

        layoutRoot = findViewById(R.id.layout_root);
        layoutToggle = findViewById(R.id.layout_toggle);
        editEmoticons = (EditText) findViewById(R.id.edit_emoticons);
        imgToggle = (ImageView) findViewById(R.id.img_toggle);
        btnSend = (Button) findViewById(R.id.btn_send);
        layoutEmoticons = (EmoticonsLayout) findViewById(R.id.layout_emoticons);

        layoutToggle.setOnClickListener(this);
        btnSend.setOnClickListener(this);
        layoutRoot.setOnClickListener(this);

        addOnResizeListener(this);

        // Starts from the saved keyboard height so the panel can be sized before the keyboard
        // first opens.
        mSoftKeyboardHeight = EmoticonsKeyboardUtils.getDefKeyboardHeight(context);

        // Fills the panel's toolbar and pager; emoticon clicks come back through
        // emoticonClickListener.
        EmoticonsRepo.render(layoutEmoticons, emoticonClickListener);
    }

    public void setOnEditListener(OnEditorListener listener)
    {
        this.editorListener = listener;
    }

    public void setOnBackListener(OnBackListener listener)
    {
        this.backListener = listener;
    }

    @Override
    public void OnSoftPop(int height)
    {
        // Only a new height is saved and applied, so repeated pops at the same height skip the
        // store and the resize.
        if (mSoftKeyboardHeight != height)
        {
            mSoftKeyboardHeight = height;
            EmoticonsKeyboardUtils.setDefKeyboardHeight(context, height);
            onSoftKeyboardHeightChanged(mSoftKeyboardHeight);
        }
        editEmoticons.setFocusable(true);
        editEmoticons.setFocusableInTouchMode(true);
        editEmoticons.requestFocus();
        // Shows the emoticon panel under key -1 while the keyboard is up, and the toggle shows the
        // emoji icon.
        layoutEmoticons.showFuncView(FUNC_TYPE_EMOTICONS);
        imgToggle.setImageResource(R.mipmap.ic_emoji);
    }

    /**
     * 监听软键盘关闭
     */
    @Override
    public void OnSoftClose()
    {
        imgToggle.setImageResource(R.mipmap.ic_keyboard);

        // A close caused by toggle only clears the flag. Any other close ends editing with
        // TYPE_HIDE, and onBack runs only when an editor listener is set.
        if (!hideKeyBoardByToggle && editorListener != null)
        {
            editorListener.onEditComplete(editEmoticons.getText().toString(), TYPE_HIDE);
            if (backListener != null)
            {
                backListener.onBack();
            }
        }
        else
        {
            hideKeyBoardByToggle = false;
        }
        logEvent("Close ");
    }

    /**
     * Uses the saved keyboard height, or the emoji_keyboard_height dimension when the saved value
     * is 0 or less. It differs from showEdit only in putting the keyboard icon on the toggle.
     */
    public void showEmoji()
    {
        int keyboardHeight = EmoticonsKeyboardUtils.getDefKeyboardHeight(context);
        if (keyboardHeight <= 0)
        {
            keyboardHeight = getResources().getDimensionPixelOffset(R.dimen.emoji_keyboard_height);
        }
        mSoftKeyboardHeight = keyboardHeight;
        onSoftKeyboardHeightChanged(mSoftKeyboardHeight);
        editEmoticons.setFocusable(true);
        editEmoticons.setFocusableInTouchMode(true);
        editEmoticons.requestFocus();
        layoutEmoticons.showFuncView(FUNC_TYPE_EMOTICONS);
        imgToggle.setImageResource(R.mipmap.ic_keyboard);
    }

    /**
     * Same steps as showEmoji, but it ends with the emoji icon, matching the icon OnSoftPop sets.
     */
    public void showEdit()
    {

        int keyboardHeight = EmoticonsKeyboardUtils.getDefKeyboardHeight(context);
        if (keyboardHeight <= 0)
        {
            keyboardHeight = getResources().getDimensionPixelOffset(R.dimen.emoji_keyboard_height);
        }
        mSoftKeyboardHeight = keyboardHeight;
        onSoftKeyboardHeightChanged(mSoftKeyboardHeight);
        editEmoticons.setFocusable(true);
        editEmoticons.setFocusableInTouchMode(true);
        editEmoticons.requestFocus();
        layoutEmoticons.showFuncView(FUNC_TYPE_EMOTICONS);
        imgToggle.setImageResource(R.mipmap.ic_emoji);
    }

    @Override
    public boolean dispatchKeyEventPreIme(KeyEvent event)
    {

        // Runs before the input method consumes the key, so back reports TYPE_BACK even while the
        // keyboard is up. The event still goes on to super and is not consumed here.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP)
        {
            if (editorListener != null && editEmoticons != null)
            {
                editorListener.onEditComplete(editEmoticons.getText().toString(), TYPE_BACK);

                if (backListener != null)
                {
                    backListener.onBack();
                }
            }
        }

        return super.dispatchKeyEventPreIme(event);
    }

    public void setHint(CharSequence hint)
    {
        editEmoticons.setHint(hint);
    }

    /**
     * Closes the keyboard and hides every panel, leaving the toggle on the face icon.
     */
    public void reset()
    {
        EmoticonsKeyboardUtils.closeSoftKeyboard(this);
        layoutEmoticons.hideAllFuncView();
        imgToggle.setImageResource(R.drawable.icon_face_nomal);
    }

    public void delClick(EditText editText)
    {
        // Sends a synthetic DEL key-down so deletion follows the same path as the delete key.
        editText.onKeyDown(KeyEvent.KEYCODE_DEL, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
    }

    private EmoticonClickListener emoticonClickListener = new EmoticonClickListener()
    {
        @Override
        public void onEmoticonClick(Object o, int actionType, boolean isDelBtn)
        {
            // The delete cell passes isDelBtn true and may pass a null bean, so that flag is
            // checked first.
            if (isDelBtn)
            {
                delClick(editEmoticons);
            }
            else
            {
                if (o == null)
                {
                    return;
                }
                // The object is expected to be the SystemEmoji bound by EmoticonsRepo. Its code is
                // inserted at the cursor: with the cursor at 3 it goes in at index 3 and later
                // text shifts right.
                String content = ((SystemEmoji) o).code;
                if (TextUtils.isEmpty(content))
                {
                    return;
                }
                int index = editEmoticons.getSelectionStart();
                editEmoticons.getText().insert(index, content);
            }
        }
    };

    @Override
    protected void onFinishInflate()
    {
        super.onFinishInflate();
        // Applies the height read in init to the panel once inflation finishes.
        onSoftKeyboardHeightChanged(mSoftKeyboardHeight);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh)
    {
        // Keeps only the first height seen; later size changes do not replace it.
        if (mMaxParentHeight == 0)
        {
            mMaxParentHeight = h;
        }
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig)
    {
        super.onConfigurationChanged(newConfig);

        // Clearing the inherited mScreenHeight makes the next onMeasure take the new window bottom
        // as the screen height.
        mConfigurationChangedFlag = true;
        mScreenHeight = 0;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        if (mConfigurationChangedFlag)
        {
            mConfigurationChangedFlag = false;

            Rect rect = new Rect();
            ((Activity) context).getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);

            if (mScreenHeight == 0)
            {
                mScreenHeight = rect.bottom;
            }
            // If mScreenHeight was 0 here, it now equals rect.bottom, e.g. 1920. mMaxParentHeight
            // then becomes 1920 - 1920 = 0, and the parent's spec is used unchanged.
            mMaxParentHeight = mScreenHeight - rect.bottom;
        }
        if (mMaxParentHeight != 0)
        {
            int heightSpecMode = MeasureSpec.getMode(heightMeasureSpec);
            // Keeps the parent's mode but replaces its size: a spec of 900 becomes 1200 when 1200
            // was the first height recorded.
            super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(mMaxParentHeight, heightSpecMode));
        }
        else
        {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    public void onSoftKeyboardHeightChanged(int height)
    {
        layoutEmoticons.updateHeight(height);
    }

    @Override
    public void onClick(View v)
    {
        int id = v.getId();
        // Toggle clicks only switch panels. Every other registered click, send or root, ends
        // editing: TYPE_SEND for the send button and TYPE_HIDE otherwise.
        if (id == R.id.layout_toggle)
        {
            toggle();
        }
        else if (editorListener != null && editEmoticons != null)
        {
            editorListener.onEditComplete(editEmoticons.getText().toString(), id == R.id.btn_send? TYPE_SEND : TYPE_HIDE);
            if (backListener != null)
            {
                backListener.onBack();
            }
        }
        // Reports every click to the analytics helper, toggle clicks included.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    public void toggle()
    {
        // Records whether the keyboard was up, so a following OnSoftClose is treated as part of
        // the switch rather than the end of editing.
        hideKeyBoardByToggle = isSoftKeyboardPop();
        layoutEmoticons.toggleFuncView(FUNC_TYPE_EMOTICONS, isSoftKeyboardPop(), editEmoticons);
    }

    public void setText(String text)
    {
        editEmoticons.setText(text);
    }

    public void setSelection(int index)
    {
        editEmoticons.setSelection(index);
    }

    private void logEvent(String content)
    {
    }
}
