/*
 * A row holder that turns off every section of OnlineBaseViewHolder. Its empty function map makes
 * each support check false, so no child views are cached, and bindData does nothing.
 */
package com.telrobex.chat.solve.item;

import android.content.Context;
import android.view.View;

import com.telrobex.chat.model.SolveChat;
import com.telrobex.chat.solve.view.OnlineEvent;

import java.util.HashMap;

public class OnlineAutoReplyViewHolder extends OnlineBaseViewHolder {

    public OnlineAutoReplyViewHolder(View viewItem, OnlineEvent event) {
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
