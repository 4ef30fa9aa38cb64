/*
 * Wraps one chat message. show carries the payload, and a non-empty dels list marks the message as
 * deleted. getMessageId and getChatContent return "" when show or the field is missing or empty,
 * so callers do not get null from them.
 */
package com.telrobex.vipteam.vip.model;

import android.text.TextUtils;

import com.telrobex.chat.model.Image;
import com.telrobex.chat.model.User;

import java.util.List;

public class LiveChat {

    public Show show;
    //是否被删除
    public List<String> dels;

    public String getMessageId() {
        if (show != null && !TextUtils.isEmpty(show.messageId)) {
            return show.messageId;
        }
        return "";
    }

    public String getChatContent() {
        if (show != null && !TextUtils.isEmpty(show.chatContent)) {
            return show.chatContent;
        }

        return "";
    }

    /**
     * Unlike the other getters, this returns the avatar value as it is once show and userInfo
     * exist, so the result may still be null.
     */
    public String getAvatar() {
        if (show != null && show.userInfo != null) {
            return show.userInfo.avatar;
        }

        return "";
    }

    /**
     * 是否被删除
     */
    public boolean isDel() {
        // A null list and an empty list both mean the message is not deleted.
        return dels != null && !dels.isEmpty();
    }

    public static class Show {
        /**
         * 消息type
         * 100、111——普通消息
         170 首页房间融云token刷新通知（新）
         171 聊天室房间列表刷新通知（新）
         172 顶部banner刷新通知（新）
         173 聊天室置顶消息刷新通知（新）
         */
        public int noticeType;
        public String messageId; //消息唯一id

        public String showTime;
        public User userInfo; //用户信息
        public String chatId; //关联学生id
        public String chatContent; //消息内容
        public Image image; //消息图片信息
    }
}
