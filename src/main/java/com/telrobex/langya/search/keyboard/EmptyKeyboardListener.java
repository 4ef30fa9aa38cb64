package com.telrobex.langya.search.keyboard;

import android.inputmethodservice.KeyboardView;

/**
 * A keyboard listener that ignores every event; subclasses override only what they handle
 * (the same adapter as SearchKeyboardView.EmptyKeyboardListener).
 */
public class EmptyKeyboardListener implements KeyboardView.OnKeyboardActionListener {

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
