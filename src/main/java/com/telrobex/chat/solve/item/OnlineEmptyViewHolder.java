/*
 * A row holder whose empty function map switches off every section of OnlineBaseViewHolder, so no
 * child views are looked up, and whose bindData leaves the item's views untouched.
 */
package com.telrobex.chat.solve.item;

import android.content.Context;
import android.view.View;

import com.telrobex.chat.model.SolveChat;
import com.telrobex.chat.solve.view.OnlineEvent;

import java.util.HashMap;

public class OnlineEmptyViewHolder extends OnlineBaseViewHolder {

    public OnlineEmptyViewHolder(View viewItem, OnlineEvent event) {
        super(viewItem, event);
    }

    @Override
    public HashMap<Integer, String> getFunctions() {
        // 内容不重要，返回空，隐藏所有类型
        return new HashMap<>();
    }

    @Override
    public void bindData(Context context, SolveChat showChat, int position) {

    }
}
