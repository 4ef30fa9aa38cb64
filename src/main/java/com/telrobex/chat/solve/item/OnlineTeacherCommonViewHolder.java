/*
 * Binds a general teacher chat item on top of the teacher binding. It widens the item to full
 * width when any extra content (image, course, reply or likes) is present, and marks the content
 * area as selected for notice messages.
 */
package com.telrobex.chat.solve.item;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.telrobex.chat.model.SolveChat;
import com.telrobex.chat.solve.view.OnlineEvent;

public class OnlineTeacherCommonViewHolder extends OnlineTeacherViewHolder {

    public OnlineTeacherCommonViewHolder(View itemView, OnlineEvent mEvent) {
        super(itemView, mEvent);

    }

    @Override
    public boolean isWidthMatch() {
        // One present section is enough for full width. With no image, course, reply or likes, the
        // item keeps its wrapped width.
        return hasImage() || hasCourse() || hasReply() || hasLike();
    }

    public boolean hasImage(){
        return show != null && !TextUtils.isEmpty(show.getImage());
    }

    public boolean hasCourse(){
        return show != null && show.course != null;
    }

    public boolean hasReply(){
        if(responseInfo != null){
            // A reply counts when it carries either an image or text. A reply object with neither
            // does not.
            return !TextUtils.isEmpty(responseInfo.getImage()) || !TextUtils.isEmpty(responseInfo.chatContent);
        }
        return false;
    }

    public boolean hasLike(){
        // Only checks that thumbArr is non-null, so an empty like array still counts as having
        // likes.
        return show != null && show.thumbArr != null;
    }

    @Override
    public void bindData(Context context, final SolveChat chat, int position) {
        super.bindData(context, chat, position);
        if(show != null){
            // Any non-zero noticeType puts the content area into the selected state, which can
            // switch its drawable through a state selector.
            csContent.setSelected(show.noticeType != 0);
        }
    }
}
