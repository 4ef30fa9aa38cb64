/*
 * Receives EditorLayout's text plus a TYPE_BACK, TYPE_HIDE or TYPE_SEND code saying how editing
 * ended.
 */
package com.telrobex.library.emoticons;

public interface OnEditorListener
{
    void onEditComplete(String content, int type);
    void onEditStart();
}
