/*
 * Callback EditorLayout invokes right after reporting text when editing ends.
 */
package com.telrobex.library.emoticons;

public interface OnBackListener
{
    void onBack();
}
