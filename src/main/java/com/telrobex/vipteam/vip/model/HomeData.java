/*
 * Holds the VIP home-screen payload that VipApi.getHomeData returns: the user, a permission flag,
 * the chat sections with their relation ids, live, news, file and stock sections, and feature
 * entry points. The nested classes mirror each section of that payload. The helper methods read
 * these sections for callers and return an empty string when a section is absent. getChatSockets
 * collects the non-empty relation ids of the single chat, the group chat and the chat room, and
 * the core, smart-diagnosis and K-line getters read fields of their nested objects.
 */
package com.telrobex.vipteam.vip.model;

import android.text.TextUtils;

import com.telrobex.vipteam.combination.model.StockMarket;

import java.util.ArrayList;
import java.util.List;

public class HomeData {

//    用户信息
    public UserInfo userInfo;
//    权限：1：无权限2：有权限3：可分配4：已过期
    public int authFlag;
//    单聊
    public ChatInfo chatInfo;
//    单聊关联id
    public String chatRelationId;
//    群聊
    public PackInfo groupChat;
//    群聊关联id
    public String groupChatRelationId;
//    聊天室
    public PackInfo onLinePack;
//    聊天室关联id
    public String chatRoomRelationId;
//    直播大厅
    public LiveInfo liveInfo;
//    公告
    public List<AdInfo> adInfo;
//    投顾
    public StockInfo stockInfo;
//    直播资讯
    public NewsInfo newsInfo;
//    房间概况
    public RoomInfo roomInfo;
//    文件列表
    public FileInfo fileInfo;
//    是否核心账户
    public Core core;
//    智能诊股
    public SmartCheckStock smartCheckStock;
//    模拟直播
    public KLineTrain kLineTrain;
//    黄金直播
    public LiveGold liveGold;

    /**
     * isCore() reads isCore and compares it only with "2". The private URL fields are read by the
     * outer getters, which Java allows because Core is nested in HomeData.
     */
    public class Core {
        /**
         * 1 权限界面
         * 2 核心账户标志界面
         * 3 无权限界面
         */
        public String isCore;
        private String unPermissionUrl; //无权限界面H5地址
        private String jumpUrl; //跳转界面H5地址
        private String permissionUrl; //权限界面显示H5地址

        public Core() {
        }
    }

    /**
     * 智能诊股
     */
    public class SmartCheckStock {
        public String imageUrl; //图片链接
        public String url;

        public SmartCheckStock() {
        }
    }

    /**
     * 模拟直播
     */
    public class KLineTrain {
        private String imageUrl;
        private String url;

        public KLineTrain() {

        }
    }

    /**
     * 黄金直播
     */

    public class LiveGold {
        public String name;
        public List<RoomGold> list;
    }
    public class RoomGold {
        public String vid;
        public String imgUrl;
        public String roomId;
        public String title;
    }

    public class Live {
        public String vid;
        public String title;
        public String desc;
        public String playNumber;
        public String ptime;
        public String ptimeStamp;
        public String imgUrl;
        public String roomId;
        public String roomLink;
        public String videoType;
        public String type; //0直播 1回看
    }

    public class LiveInfo {
        public String name;
        public List<Live> liveList;
    }

    public class New {
        public String adminName;
        public String content;
        public String id;
        public String ptime;
        public String ptimeStamp;
    }

    public class NewsInfo {
        public String name;
        public List<New> newsList;
    }

    public class AdInfo {
        public int type; //公告类型 0纯文本 1站内跳转 2链接地址
        public String imgUrl;
        public String jumpUrl;
    }

    public class PackInfo {
        public String name;
        public List<LiveChat> chatList;
    }

    public class RecordFile {
        public String name;
        public String created_at;
        public String fileType;
        public String url;
        public String id;
        //        vip回放前端独有的
        public String createdAt; // 基金试用用到的字段
    }

    public class ChatInfo {
        public String name;
        public List<LiveChat> chatList;
    }

    public class FileInfo {
        public String name;
        public List<RecordFile> fileList;
    }

    public class RoomInfo {
        public String roomName;
        public String banner;
    }

    public class StockInfo {
        public String name;
        public List<StockMarket> stockList;
    }

    public class UserInfo {
        public String userName;
        public String ryImageUrl;
        public String serviceEndDate; //会员到期时间
        public String serviceLevel; //会员等级
        public String avatar;
    }

    /**
     * Returns "" when chatInfo is null. Otherwise it returns chatRelationId as it is, which can
     * itself be null or empty. TextUtils.isEmpty treats both as empty, so getChatSockets skips
     * them.
     */
    public String getSingleChat() {
        return chatInfo != null ? chatRelationId : "";
    }

    public String getGroupChat() {
        return groupChat != null ? groupChatRelationId : "";
    }

    /**
     * The group chat takes precedence over the chat room. The result is null when both sections
     * are absent.
     */
    public PackInfo getChat() {
        if (groupChat != null) {
            return groupChat;
        }
        return onLinePack;
    }

    /**
     * Ids are added in a fixed order: single chat, group chat, chat room. Duplicates are not
     * removed. For example, chatInfo present with id "a", groupChat null and chatRoomRelationId
     * "c" gives ["a", "c"]. The list is never null but can be empty.
     */
    public List<String> getChatSockets() {
        List<String> sockets = new ArrayList<>();
        String singleChat = getSingleChat();
        if (!TextUtils.isEmpty(singleChat)) {
            sockets.add(singleChat);
        }
        String groupChat = getGroupChat();
        if (!TextUtils.isEmpty(groupChat)) {
            sockets.add(groupChat);
        }
        if (!TextUtils.isEmpty(chatRoomRelationId)) {
            sockets.add(chatRoomRelationId);
        }
        return sockets;
    }


    /**
     * 是否核心账户
     */

    public boolean isCore() {
        if (core == null) {
            return false;
        }

        return "2".equals(core.isCore);
    }

    /**
     * Returns "" only when core itself is missing. Otherwise it returns the field as it is, which
     * may be null. The other core, smart-diagnosis and K-line getters below follow the same rule.
     */
    public String getCorePermissionUrl() {
        if (core == null) {
            return "";
        }
        return core.permissionUrl;
    }

    public String getCoreUnPermissionUrl() {
        if (core == null) {
            return "";
        }
        return core.unPermissionUrl;
    }

    public String getCoreJumpUrl() {
        if (core == null) {
            return "";
        }
        return core.jumpUrl;
    }

    /**
     * 获取智能诊股imageUrl
     */
    public String getSmartDiagnosisImageUrl() {
        if (smartCheckStock == null) {
            return "";
        }
        return smartCheckStock.imageUrl;
    }

    /**
     * 获取智能诊股url
     */
    public String getSmartDiagnosisJumpUrl() {
        if (smartCheckStock == null) {
            return "";
        }
        return smartCheckStock.url;
    }

    /**
     * 获取模拟直播imageUrl
     */

    public String getKTrainLineImageUrl() {
        if (kLineTrain == null) {
            return "";
        }
        return kLineTrain.imageUrl;
    }

    /**
     * 获取模拟直播url
     */
    public String getKTrainLineJumpUrl() {
        if (kLineTrain == null) {
            return "";
        }
        return kLineTrain.url;
    }
}
