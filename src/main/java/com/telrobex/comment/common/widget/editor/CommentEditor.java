/*
 * Shows the comment input as a full-screen popup window with a transparent background, anchored to
 * the bottom of a given root view. Three static entry points share a static editing flag, so only
 * one editor window can be open at a time. Each entry point builds the window, opening either the
 * soft keyboard or the emoji panel first, and sets the hint. It then calls show(), which fills in
 * any existing text, displays the window and tells the listener that editing has started. Closing
 * always runs through dismiss(), which clears the flag, closes the keyboard and hides the emoticon
 * panel; the layout's back callback and the main-thread event subscriber both lead there.
 */
package com.telrobex.comment.common.widget.editor;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;

import com.telrobex.comment.R;
import com.telrobex.library.emoticons.OnBackListener;
import com.telrobex.library.emoticons.OnEditorListener;
import com.telrobex.library.emoticons.utils.EmoticonsKeyboardUtils;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CommentEditor extends PopupWindow implements OnBackListener {

    /**
     * Static, so it covers every instance. It is set before a window is built and cleared only in
     * dismiss, so any entry call made while a window is open returns without doing anything.
     */
    private static boolean editing;

    private Context context;
    private View root;
    private OnEditorListener listener;
    public CommentEditorLayout viewEditor;

    /**
     * Private, so windows are built only through the static entry points. showKeyboard chooses
     * between asking for the soft keyboard and opening the emoji panel straight away.
     */
    private CommentEditor(Context context, OnEditorListener listener, View root, boolean showKeyboard) {
        super(context, null);
        this.context = context;
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.layout_comment_editor_window, null);
        this.viewEditor = (CommentEditorLayout) view.findViewById(R.id.view_editor);
        // Registering this window as the back listener sends each closing path of the layout into
        // dismiss.
        this.viewEditor.setOnBackListener(this);
        this.viewEditor.setOnEditListener(listener);
        this.listener = listener;
        //设置View
        setContentView(view);
        //设置宽
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        //设置高
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        if (showKeyboard) {
            // Always-visible asks the system to raise the keyboard when the window gains focus.
            // Adjust-resize shrinks the content so it sits above the keyboard.
            setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
            this.viewEditor.showEdit();
        } else {
            this.viewEditor.showEmoji();
        }
        // A focusable popup lets the EditText inside it take keyboard input and receive the back
        // key.
        setFocusable(true);

        setAnimationStyle(R.style.PopupAnimation);
        setOutsideTouchable(false);

        update();
        //设置弹出窗体的透明背景
        setBackgroundDrawable(new ColorDrawable(0X00000000));
        // Kept as the anchor view for showAtLocation in show.
        this.root = root;
    }

    public static void editWithCountDown(Context context, OnEditorListener listener, View root, String content, CharSequence hint, int count) {
        if (editing) {
            return;
        }
        editing = true;
        final CommentEditor editor = new CommentEditor(context, listener, root, true);
        editor.viewEditor.setHint(hint);
        // The count goes to the send button's timer. The dismiss listener below cancels that timer
        // when the window closes.
        editor.viewEditor.countDown(count);
        editor.setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                editor.viewEditor.countDownCancel();
            }
        });
        //编辑框获取焦点，并显示软件盘
        editor.show(content);
    }

    public static void edit(Context context, OnEditorListener listener, View root, String content, CharSequence hint) {
        if (editing) {
            return;
        }
        editing = true;
        final CommentEditor editor = new CommentEditor(context, listener, root, true);
        editor.viewEditor.setHint(hint);
        //编辑框获取焦点，并显示软件盘
        editor.show(content);
    }

    public static void emoji(Context context, OnEditorListener listener, View root, String content, CharSequence hint) {
        if (editing) {
            return;
        }
        editing = true;
        final CommentEditor editor = new CommentEditor(context, listener, root, false);
        editor.viewEditor.setHint(hint);
        editor.show(content);
    }

    public void show(String content) {
        // Null or empty content leaves the field as inflated. Otherwise the cursor goes to the
        // end; for "hi" the selection is set to 2.
        if (!TextUtils.isEmpty(content)) {
            viewEditor.setText(content);
            viewEditor.setSelection(content.length());
        }
        this.showAtLocation(root, Gravity.BOTTOM, 0, 0);
        if (null != listener) {
            listener.onEditStart();
        }
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // The flag is cleared only here, which allows the next entry call to open a new window.
        editing = false;
        EmoticonsKeyboardUtils.closeSoftKeyboard(context);
        viewEditor.layoutEmoticons.hideAllFuncView();
    }

    /**
     * Runs on the main thread when the event bus delivers the event, and closes the window.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onOrientationChange() {
        dismiss();
    }

    @Override
    public void onBack() {
        dismiss();
    }
}
