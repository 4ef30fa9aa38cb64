/*
 * Implements OnEditorListener with empty methods, so a subclass may override just one.
 */
package com.telrobex.library.emoticons;

public class EditorCallback implements OnEditorListener
{

    @Override
    public void onEditComplete(String content, int type)
    {

    }

    @Override
    public void onEditStart()
    {

    }
}
