/*
 * Extends the SmartRefresh ClassicsHeader so its pulling, refreshing, release and finished labels
 * show chat-history strings from app resources; the shorter constructors chain to the
 * three-argument one, which sets the labels after the base constructor.
 */
package com.telrobex.chat.solve.item;

import android.content.Context;
import android.util.AttributeSet;

import com.telrobex.chat.R;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;

public class LoadHeader extends ClassicsHeader {

    public LoadHeader(Context context) {
        this(context, null);
    }

    public LoadHeader(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LoadHeader(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mTextPulling = context.getString(R.string.chatroom_history_load);
        mTextRefreshing = context.getString(R.string.chatroom_history_loading);
        mTextRelease = context.getString(R.string.chatroom_history_release);
        mTextFinish = context.getString(R.string.chatroom_history_finish);
    }
}
