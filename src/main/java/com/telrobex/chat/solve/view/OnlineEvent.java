/*
 * Callbacks through which chat items report likes and taps on images, text and links, pass a
 * question to the teacher, and ask whether a time should show.
 */
package com.telrobex.chat.solve.view;

import com.telrobex.chat.model.SolveChat;

/**
 * @Classname OnlineEvent
 * @Description 答疑解惑互动
 */
public interface OnlineEvent {

    void like(SolveChat model);

    void openImg(String url);

    void openText(CharSequence text, boolean showCopy);

    void openLink(String url, boolean allowExternal);

    void toTeacher(String content);

    boolean showTime(int position);
}
