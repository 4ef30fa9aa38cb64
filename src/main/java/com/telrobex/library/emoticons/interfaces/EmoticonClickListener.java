package com.telrobex.library.emoticons.interfaces;

/**
 * A tap on an emoticon cell; isDelBtn marks the page's delete button, whose emoticon is null.
 */
public interface EmoticonClickListener<T> {
    void onEmoticonClick(T o, int actionType, boolean isDelBtn);
}
