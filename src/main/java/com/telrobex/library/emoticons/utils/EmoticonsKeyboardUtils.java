/*
 * Wraps InputMethodManager calls that show and hide the soft keyboard. It also stores one height
 * value in a private SharedPreferences file so the value outlives the process. Nothing here
 * measures the keyboard, so the stored height is whatever a caller last saved.
 */
package com.telrobex.library.emoticons.utils;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

/**
 * The soft keyboard: opening and closing it, and its last measured height, kept in preferences
 * so the emoticon panel can take the same height.
 */
public class EmoticonsKeyboardUtils {

    private static final String PREFERENCES = "emoticons_keyboard";
    private static final String KEY_HEIGHT = "height";

    public static int getDefKeyboardHeight(Context context) {
        // Returns 0 until a height has been saved, so callers must treat 0 as unknown;
        // FuncLayout.updateHeight ignores values of 0 or less.
        return context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE).getInt(KEY_HEIGHT, 0);
    }

    public static void setDefKeyboardHeight(Context context, int height) {
        // apply writes to disk in the background, but the new value is visible to the next
        // getDefKeyboardHeight at once.
        context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE).edit().putInt(KEY_HEIGHT, height).apply();
    }

    public static void openSoftKeyboard(EditText editText) {
        // The field is made focusable and focused first, because showSoftInput acts on the view
        // that currently has focus.
        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
        editText.requestFocus();
        InputMethodManager manager = (InputMethodManager) editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (manager != null) manager.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
    }

    public static void closeSoftKeyboard(View view) {
        if (view == null) return;
        InputMethodManager manager = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // Flag 0 hides the keyboard however it was opened.
        if (manager != null) manager.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * Closes the keyboard of the activity's focused view.
     */
    public static void closeSoftKeyboard(Context context) {
        // Contexts that are not an Activity do nothing. A null current focus is absorbed by the
        // null check in the View overload.
        if (context instanceof Activity) {
            closeSoftKeyboard(((Activity) context).getCurrentFocus());
        }
    }
}
