/*
 * Holds a chat room's loaded state: relation ids, reply and trade flags, notice texts, links, the
 * message list and a top message. getChatSockets chooses which relation ids to return as sockets.
 * add merges a later result into this one, overwriting the settings and appending its messages.
 */
package com.telrobex.chat.model;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class SolveResult implements Serializable {

    public String useRelationId;    //房间ID

    public String chatRoomRelationId;  //最新消息新版IM云旺聊天室ID

    public String groupChatRelationId; //最热消息新版IM云旺聊天室ID

    public String roomCntRealtionId; // 最新消息点赞新版IM云旺聊天室ID
    public int isReply;     //直播提醒的消息是否可回复
    public int isTrade;  //老师是否回复 回复停留在底部、反之回复刷屏

    //即将废弃 warning
    @Deprecated
    public String warning;     //即将废弃 提示内容
    public String holidayMsg;   //直播间节假日提示语

    public String replyMsg;     //直播间回复提醒

    // 人工复诊链接
    public String clinicUrl;
    // 人工问诊新链接
    public String clinicUrlNew;

    public int addCount;

    public int autoReplyLimit;  // 自动回复字符限制，为0时不限制

    public List<SolveChat> feeds;

    public SolveChat top;

    /**
     * Prefers the group pair: when groupChatRelationId is set, the use pair is ignored, and each
     * second id is added only alongside its first. For example, group "g", count empty and use "u"
     * give ["g"]; group empty, use "u" and room "r" give ["u", "r"]; all empty gives an empty
     * list.
     */
    public List<String> getChatSockets() {
        List<String> sockets = new ArrayList<>();
        if (!TextUtils.isEmpty(groupChatRelationId)) {
            // 最热消息
            sockets.add(groupChatRelationId);
            if (!TextUtils.isEmpty(roomCntRealtionId)) {
                // 最热消息点赞
                sockets.add(roomCntRealtionId);
            }
        } else if (!TextUtils.isEmpty(useRelationId)) {
            // 最新消息
            sockets.add(useRelationId);
            if (!TextUtils.isEmpty(chatRoomRelationId)) {
                // 最新消息点赞
                sockets.add(chatRoomRelationId);
            }
        }

        return sockets;
    }

    /**
     * Only exactly 1 counts as true here, whereas isReply accepts any non-zero value.
     */
    public boolean isTrade() {
        return isTrade == 1;
    }

    public boolean isReply() {
        return isReply != 0;
    }

    /**
     * Takes the chatId of the first message. It returns an empty string when the list is null or
     * empty, or when that entry or its show is null.
     */
    public String getLatestId() {
        if (feeds != null && !feeds.isEmpty()) {
            SolveChat feed = feeds.get(0);
            if (feed != null && feed.show != null) {
                return feed.show.chatId;
            }
        }
        return "";
    }

    /**
     * Overwrites each listed setting with the incoming value, nulls included, but keeps top,
     * warning and this object's own feeds. addCount becomes the size before appending: for
     * example, 20 existing plus 10 new gives addCount 20 and 30 feeds. With no new feeds, addCount
     * is left as it was. this.feeds must be non-null whenever result carries feeds.
     */
    public void add(SolveResult result) {
        if (result == null) {
            return;
        }

        useRelationId = result.useRelationId;
        chatRoomRelationId = result.chatRoomRelationId;
        groupChatRelationId = result.groupChatRelationId;
        roomCntRealtionId = result.roomCntRealtionId;
        isReply = result.isReply;
        isTrade = result.isTrade;
        holidayMsg = result.holidayMsg;
        replyMsg = result.replyMsg;

        clinicUrl = result.clinicUrl;
        clinicUrlNew = result.clinicUrlNew;

        autoReplyLimit = result.autoReplyLimit;

        if (result.feeds != null && !result.feeds.isEmpty()) {
            addCount = feeds.size();
            feeds.addAll(result.feeds);
        }
    }
}
