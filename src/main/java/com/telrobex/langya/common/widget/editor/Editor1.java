/*
 * Shows a full-screen popup anchored to the bottom of a root view that hosts an EditorLayout1 for
 * typing text or picking emoji, opened only through the static editWithCountDown, edit or emoji
 * methods. A static editing flag allows one popup at a time: each entry point sets it and dismiss
 * clears it. show registers the popup on the default EventBus so an OrientationEvent dismisses it,
 * fills in the starting text and calls onEditStart. Back and close actions from the layout arrive
 * through onBack, which also dismisses.
 */
package com.telrobex.langya.common.widget.editor;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;

import com.telrobex.langya.R;
import com.telrobex.langya.model.event.OrientationEvent;
import com.telrobex.library.emoticons.OnBackListener;
import com.telrobex.library.emoticons.OnEditorListener;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class Editor1
        extends PopupWindow
        implements OnBackListener {

    /**
     * Shared by all instances; while true, every entry point returns without creating a popup, so
     * it must be cleared in dismiss or no editor can open again.
     */
    private static boolean editing;

    private Context context;

    private View root;

    public EditorLayout1 viewEditor;

    private OnEditorListener listener;

    /**
     * Private so instances come only from the entry points that guard editing. With edit true, the
     * keyboard is asked to stay visible and the window resizes around it; with false, the emoji
     * panel opens and no keyboard state is requested.
     */
    private Editor1(Context context, OnEditorListener listener, View root, boolean edit) {
        super(context, null);

        this.context = context;

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        View viewMain = inflater.inflate(R.layout.layout_editor_window1, null);
        viewEditor = viewMain.findViewById(R.id.view_editor);
        viewEditor.setOnBackListener(this);
        viewEditor.setOnEditListener(listener);
        this.listener = listener;

        setContentView(viewMain);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        if (edit) {
            setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
            viewEditor.showEdit();
        } else {
            viewEditor.showEmoji();
        }
        // Focusable so the EditText inside the popup can take keyboard input; outside touches do
        // not close it.
        setFocusable(true);
        setAnimationStyle(R.style.PopupAnimation);
        setOutsideTouchable(false);
        update();
        setBackgroundDrawable(new ColorDrawable(0));

        this.root = root;
    }

    /**
     * Like edit, but passes second to the send button's countdown; the dismiss listener cancels
     * that countdown when the popup closes.
     */
    public static void editWithCountDown(Context context, OnEditorListener listener, View root, String content, CharSequence hint, int second) {
        if (Editor1.editing) {
            return;
        }
        Editor1.editing = true;
        Editor1 editor = new Editor1(context, listener, root, true);
        editor.viewEditor.setHint(hint);
        editor.viewEditor.countDown(second);
        editor.setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                editor.viewEditor.countDownCancel();
            }
        });
        editor.show(content);
    }

    public static void edit(Context context, OnEditorListener listener, View root, String content, CharSequence hint) {
        if (Editor1.editing) {
            return;
        }
        Editor1.editing = true;
        Editor1 editor = new Editor1(context, listener, root, true);
        editor.viewEditor.setHint(hint);
        editor.show(content);
    }

    public static void emoji(Context context, OnEditorListener listener, View root, String content, CharSequence hint) {
        if (Editor1.editing) {
            return;
        }
        Editor1.editing = true;
        Editor1 editor = new Editor1(context, listener, root, false);
        editor.viewEditor.setHint(hint);
        editor.show(content);
    }

    /**
     * The registration check keeps repeated calls from registering twice. Non-empty content is set
     * and the cursor put at its end, e.g. "hello" gives selection 5; null or empty content leaves
     * the field as it was.
     */
    public void show(String content) {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        if (!TextUtils.isEmpty(content)) {
            viewEditor.setText(content);
            viewEditor.setSelection(content.length());
        }
        showAtLocation(root, Gravity.BOTTOM, 0, 0);
        if (listener != null) {
            listener.onEditStart();
        }
    }

    /**
     * Unregisters before closing, then clears editing so the next entry point can open a new
     * popup.
     */
    @Override
    public void dismiss() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.dismiss();
        Editor1.editing = false;
    }

    /**
     * Runs on the main thread because dismiss changes the window.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onOrientationChange(OrientationEvent event) {
        dismiss();
    }

    @Override
    public void onBack() {
        dismiss();
    }
}
