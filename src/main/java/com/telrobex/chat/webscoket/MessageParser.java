/*
 * Maps one pushType-bearing JSON object to a LiveFeed or to null. parse lets through only 1013 and
 * the seven types 0201, 0202 and 1008 to 1012, and parseLiveMessage then requires an otype of 10,
 * 11, 12, 20 or 41 to 45, converting every accepted case the same way.
 */
package com.telrobex.chat.webscoket;

import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.telrobex.chat.common.utils.Util;
import com.telrobex.chat.model.LiveFeed;
import com.telrobex.chat.model.MessageEvent;

/**
 * 消息解析类
 */

/**
 * 0101	新增轮动历史直播数据
 * 0102	删除轮动历史直播数据
 * <p>
 * 0201	新增互动
 * 0202	删除互动
 * <p>
 * 1001	开市推送
 * 1002	收市推送
 * 1003	周末断市推送
 * 1004	开始轮动消息
 * 1005	轮动结束消息
 */

public class MessageParser {
    public static MessageEvent parse(JsonObject jsonObject) {
        // MessageAnalyzer has already checked that the key exists; any pushType outside the two
        // branches below, such as 1001, yields null.
        String pushType = jsonObject.get("pushType").getAsString();
        if (EventType.msg_live_post_top.equals(pushType)) {//置顶消息
            return parseLiveMessage(jsonObject);
        } else if (EventType.msg_interact_add.equals(pushType) ||//新增互动
                EventType.msg_interact_del.equals(pushType) ||//删除互动
                EventType.msg_live_video.equals(pushType) ||//直播视频
                EventType.msg_live_sync_post.equals(pushType) ||//同步帖子
                EventType.msg_live_share_post.equals(pushType) ||//分享帖子
                EventType.msg_live_strategy_open.equals(pushType) ||//开启趋势
                EventType.msg_live_strategy_close.equals(pushType)) {//关闭趋势
            return parseLiveMessage(jsonObject);
        }
        return null;
    }
    
    
    private static MessageEvent parseLiveMessage(JsonObject jsonObject) {
        // Example: {"pushType":"0201","otype":11} becomes a LiveFeed, while otype 30 or a missing
        // otype gives null; a non-numeric otype makes getAsInt throw, and nothing here catches it.
        if (jsonObject.has("otype")) {
            int otype = jsonObject.get("otype").getAsInt();
            if (20 == otype) {
                // Writing the JsonObject back to a string and reading it with Gson fills the
                // LiveFeed fields by name; the branches differ only in which otype values they
                // accept.
                return Util.gson.fromJson(Util.gson.toJson(jsonObject), new TypeToken<LiveFeed>() {
                }.getType());
            } else if (12 == otype) {
                return Util.gson.fromJson(Util.gson.toJson(jsonObject), new TypeToken<LiveFeed>() {
                }.getType());
            } else if (11 == otype) {
                return Util.gson.fromJson(Util.gson.toJson(jsonObject), new TypeToken<LiveFeed>() {
                }.getType());
            } else if (10 == otype) {
                return Util.gson.fromJson(Util.gson.toJson(jsonObject), new TypeToken<LiveFeed>() {
                }.getType());
            } else if (41 == otype || 42 == otype || 43 == otype || 44 == otype || 45 == otype) {
                return Util.gson.fromJson(Util.gson.toJson(jsonObject), new TypeToken<LiveFeed>() {
                }.getType());
            } else {
                return null;
            }
        } else {
            return null;
        }
    }
    
}
